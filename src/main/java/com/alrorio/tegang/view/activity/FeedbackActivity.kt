/*
 * Sends the typed feedback to the server and closes the screen once the server accepts it. A tap
 * builds a two-entry form from the text box and the phone that LoginActivity saved as userName,
 * then posts it through APIService.feedback. The observer handed to schedulersTransform either
 * toasts success and finishes, or toasts the failure message.
 */
package com.alrorio.tegang.view.activity

import com.alrorio.tegang.databinding.ActivityFeedbackBinding
import com.alrorio.tegang.network.NetworkRequestUtils
import com.alrorio.tegang.network.api.APIService
import com.alrorio.tegang.network.base.BaseObserver
import com.alrorio.tegang.network.entity.UserBean
import com.alrorio.tegang.network.entity.base.BaseBean
import com.alrorio.tegang.network.exception.HandleHttpException
import com.alrorio.tegang.utils.PreferenceUtils
import com.alrorio.tegang.utils.toast
import com.alrorio.tegang.view.base.BaseActivity

class FeedbackActivity : BaseActivity<ActivityFeedbackBinding>() {

    override fun setLayoutViewBinding() = ActivityFeedbackBinding.inflate(layoutInflater)

    override fun initData() {
        binding.btnFeedbackSubmit.setOnClickListener {
            val params = mapOf(
                "content" to binding.etFeedbackContent.text.toString(),
                "phone" to PreferenceUtils.getInstance().userName
            )
            NetworkRequestUtils.getInstance().getService(APIService::class.java).feedback(params)
                .compose(NetworkRequestUtils.getInstance().schedulersTransform(object :
                    BaseObserver<BaseBean<UserBean>>() {
                    override fun onSuccess(data: BaseBean<UserBean>?) {
                        "提交成功".toast()
                        finish()
                    }

                    // The screen stays open on failure, so the text can be sent again; a failure
                    // without a message shows nothing.
                    override fun onFail(e: HandleHttpException.ResponseException?) {
                        e?.msg?.toast()
                    }
                }))
        }
    }
}
