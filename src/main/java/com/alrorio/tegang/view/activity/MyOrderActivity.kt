/*
 * Lists the user's orders from the server and lets an unpaid one be cancelled. request wraps each
 * call: it parses the raw JSON reply and runs the given block only when the code equals
 * SUCCESS_CODE; otherwise it toasts the server's message. initData fills the list, and each cancel
 * calls it again so the rows are rebuilt with the new status.
 */
package com.alrorio.tegang.view.activity

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.alrorio.tegang.databinding.ActivityMyOrderBinding
import com.alrorio.tegang.network.NetworkRequestUtils
import com.alrorio.tegang.network.api.APIService
import com.alrorio.tegang.network.base.BaseObserver
import com.alrorio.tegang.network.exception.HandleHttpException
import com.alrorio.tegang.utils.toast
import com.alrorio.tegang.view.base.BaseActivity

import com.google.gson.Gson
import com.google.gson.JsonObject

import io.reactivex.rxjava3.core.Observable

import okhttp3.ResponseBody

/** The user's orders; an unpaid one can be cancelled. */
class MyOrderActivity : BaseActivity<ActivityMyOrderBinding>() {

    /**
     * Status codes arrive as strings, and only rows with status "0" get a cancel button.
     */
    private val statusNames = mapOf("0" to "待支付", "1" to "已支付", "2" to "已取消")

    override fun setLayoutViewBinding() = ActivityMyOrderBinding.inflate(layoutInflater)

    override fun initData() {
        request(service().getOrderList("")) { result ->
            binding.llMyOrderList.removeAllViews()
            result.getAsJsonArray("data").forEach { addOrderView(it.asJsonObject) }
        }
    }

    private fun service() = NetworkRequestUtils.getInstance().getService(APIService::class.java)

    private fun addOrderView(order: JsonObject) {
        val row = LinearLayout(this)
        val text = TextView(this)
        val status = order["status"].asString
        text.text = "${order["title"].asString}  ￥${order["price"].asString}  ${statusNames[status]}"
        // Zero width with weight 1 lets the text take whatever space the cancel button leaves.
        row.addView(text, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        if (status == "0") {
            val cancel = Button(this)
            cancel.text = "取消订单"
            cancel.setOnClickListener {
                // The order number is read when the button is tapped, from the JSON object this
                // row was built from.
                request(service().cancelOrder(order["orderNo"].asString)) {
                    "订单已取消".toast()
                    initData()
                }
            }
            row.addView(cancel)
        }
        binding.llMyOrderList.addView(row)
    }

    private fun request(call: Observable<ResponseBody>, onResult: (JsonObject) -> Unit) {
        call.compose(NetworkRequestUtils.getInstance().schedulersTransform(object :
            BaseObserver<ResponseBody>() {
            override fun onSuccess(data: ResponseBody?) {
                val result = Gson().fromJson(data?.string(), JsonObject::class.java)
                if (result["code"].asInt == NetworkRequestUtils.SUCCESS_CODE) onResult(result) else result["message"].asString.toast()
            }

            override fun onFail(e: HandleHttpException.ResponseException?) {
                e?.msg?.toast()
            }
        }))
    }
}
