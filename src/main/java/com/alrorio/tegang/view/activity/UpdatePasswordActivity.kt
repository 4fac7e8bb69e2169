/*
 * Sends the typed text as the new password and closes the screen when the server accepts it. The
 * request goes through updatePasswordById with only the password. Success toasts and finishes,
 * while a failure toasts its message and leaves the screen open for another try.
 */
package com.alrorio.tegang.view.activity

import com.alrorio.tegang.databinding.ActivityUpdatePasswordBinding
import com.alrorio.tegang.network.NetworkRequestUtils
import com.alrorio.tegang.network.api.APIService
import com.alrorio.tegang.network.base.BaseObserver
import com.alrorio.tegang.network.entity.UserBean
import com.alrorio.tegang.network.entity.base.BaseBean
import com.alrorio.tegang.network.exception.HandleHttpException
import com.alrorio.tegang.utils.toast
import com.alrorio.tegang.view.base.BaseActivity

class UpdatePasswordActivity : BaseActivity<ActivityUpdatePasswordBinding>() {

    override fun setLayoutViewBinding() = ActivityUpdatePasswordBinding.inflate(layoutInflater)

    override fun initData() {
        binding.btnUpdatePassword.setOnClickListener {
            NetworkRequestUtils.getInstance().getService(APIService::class.java)
                .updatePasswordById(binding.etUpdatePassword.text.toString())
                .compose(NetworkRequestUtils.getInstance().schedulersTransform(object :
                    BaseObserver<BaseBean<UserBean>>() {
                    override fun onSuccess(data: BaseBean<UserBean>?) {
                        "密码修改成功".toast()
                        finish()
                    }

                    override fun onFail(e: HandleHttpException.ResponseException?) {
                        e?.msg?.toast()
                    }
                }))
        }
    }
}
