/*
 * Shows the member state saved at login and one tappable row per VIP plan the server lists;
 * tapping a row asks the server to create an order. The plans come from getCommonData, called with
 * the app code and the installed version name. generateOrder sends the plan id and reads the raw
 * JSON reply itself. The state line is read once, when the screen is created.
 */
package com.alrorio.tegang.view.activity

import android.content.Intent
import android.widget.TextView

import com.alrorio.tegang.databinding.ActivityMemberCenterBinding
import com.alrorio.tegang.network.NetworkRequestUtils
import com.alrorio.tegang.network.api.APIService
import com.alrorio.tegang.network.base.BaseObserver
import com.alrorio.tegang.network.entity.CommonBean
import com.alrorio.tegang.network.entity.VipBean
import com.alrorio.tegang.network.entity.base.BaseBean
import com.alrorio.tegang.network.exception.HandleHttpException
import com.alrorio.tegang.utils.ConstantUtils
import com.alrorio.tegang.utils.PreferenceUtils
import com.alrorio.tegang.utils.toast
import com.alrorio.tegang.view.base.BaseActivity

import com.google.gson.Gson
import com.google.gson.JsonObject

import okhttp3.ResponseBody

/** Member state and the VIP plans; choosing a plan creates an unpaid order. */
class MemberCenterActivity : BaseActivity<ActivityMemberCenterBinding>() {

    override fun setLayoutViewBinding() = ActivityMemberCenterBinding.inflate(layoutInflater)

    override fun initData() {
        binding.tvMemberState.text = if (PreferenceUtils.getInstance().isVip) {
            "会员到期时间：" + PreferenceUtils.getInstance().vipDueDateStr
        } else {
            "您还不是会员"
        }
        val versionName = packageManager.getPackageInfo(packageName, 0).versionName
        NetworkRequestUtils.getInstance().getService(APIService::class.java)
            .getCommonData(ConstantUtils.DEFAULT_APP_CODE, versionName)
            .compose(NetworkRequestUtils.getInstance().schedulersTransform(object :
                BaseObserver<BaseBean<CommonBean>>() {
                override fun onSuccess(data: BaseBean<CommonBean>?) {
                    // Rows are only appended, one per plan in reply order; a reply without a plan
                    // list adds none.
                    data?.data?.vips?.forEach { addVipView(it) }
                }

                override fun onFail(e: HandleHttpException.ResponseException?) {
                    e?.msg?.toast()
                }
            }))
    }

    private fun addVipView(vip: VipBean) {
        val view = TextView(this)
        // For a plan priced 19.9 that lasts 30 days, the row ends in ￥19.9 / 30天. Padding is 24 px
        // above and below.
        view.text = "${vip.name}  ￥${vip.price} / ${vip.days}天"
        view.textSize = 16f
        view.setPadding(0, 24, 0, 24)
        view.setOnClickListener { generateOrder(vip) }
        binding.llMemberVips.addView(view)
    }

    private fun generateOrder(vip: VipBean) {
        // A logged-out tap only opens LoginActivity. No order is created, so the plan must be
        // tapped again after logging in.
        if (!PreferenceUtils.getInstance().isLogin) {
            startActivity(Intent(this, LoginActivity::class.java))
            return
        }
        NetworkRequestUtils.getInstance().getService(APIService::class.java)
            .generateOrder(mapOf("vipId" to vip.id))
            .compose(NetworkRequestUtils.getInstance().schedulersTransform(object :
                BaseObserver<ResponseBody>() {
                override fun onSuccess(data: ResponseBody?) {
                    // The body arrives as raw JSON, so the success code is checked here rather
                    // than by the observer. ResponseBody.string() consumes the body, so it is read
                    // just once.
                    val result = Gson().fromJson(data?.string(), JsonObject::class.java)
                    // Payment is not reached here: the order stays unpaid in "my orders".
                    if (result["code"].asInt == NetworkRequestUtils.SUCCESS_CODE) "订单已生成，待支付".toast()
                    else result["message"].asString.toast()
                }

                override fun onFail(e: HandleHttpException.ResponseException?) {
                    e?.msg?.toast()
                }
            }))
    }
}
