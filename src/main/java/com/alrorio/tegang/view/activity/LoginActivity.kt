/*
 * Logs in or registers with a phone and password, then stores the resulting session. Both buttons
 * go through submit, which differs only in the endpoint it calls. A successful reply writes the
 * user's fields into PreferenceUtils, tells LoginSingleton's callback and closes the screen. A
 * failure leaves the screen open and shows a toast.
 */
package com.alrorio.tegang.view.activity

import com.alrorio.tegang.databinding.ActivityLoginBinding
import com.alrorio.tegang.network.NetworkRequestUtils
import com.alrorio.tegang.network.api.APIService
import com.alrorio.tegang.network.base.BaseObserver
import com.alrorio.tegang.network.entity.UserBean
import com.alrorio.tegang.network.entity.base.BaseBean
import com.alrorio.tegang.network.exception.HandleHttpException
import com.alrorio.tegang.utils.PreferenceUtils
import com.alrorio.tegang.utils.toast
import com.alrorio.tegang.view.base.BaseActivity
import com.alrorio.tegang.view.helper.LoginSingleton

class LoginActivity : BaseActivity<ActivityLoginBinding>() {

    override fun setLayoutViewBinding() = ActivityLoginBinding.inflate(layoutInflater)

    override fun initData() {
        binding.btnLogin.setOnClickListener { submit(false) }
        binding.btnRegister.setOnClickListener { submit(true) }
    }

    private fun submit(isRegister: Boolean) {
        // The phone is trimmed but the password is not, so a password of spaces passes the check
        // below while a phone of spaces does not.
        val phone = binding.etLoginPhone.text.toString().trim()
        val password = binding.etLoginPassword.text.toString()
        if (phone.isEmpty() || password.isEmpty()) {
            "请输入手机号和密码".toast()
            return
        }
        val params = mapOf("phone" to phone, "password" to password)
        val service = NetworkRequestUtils.getInstance().getService(APIService::class.java)
        (if (isRegister) service.register(params) else service.login(params))
            .compose(NetworkRequestUtils.getInstance().schedulersTransform(object :
                BaseObserver<BaseBean<UserBean>>() {
                override fun onSuccess(data: BaseBean<UserBean>?) {
                    // A reply without a user ends here: nothing is stored and the screen stays
                    // open.
                    val user = data?.data ?: return
                    // The preferences are written before the callback runs, so anything the
                    // callback reads from PreferenceUtils already reflects the new session.
                    PreferenceUtils.getInstance().isLogin = true
                    PreferenceUtils.getInstance().userName = user.phone
                    PreferenceUtils.getInstance().loginToken = user.token
                    PreferenceUtils.getInstance().loginUserId = user.id
                    PreferenceUtils.getInstance().isVip = user.isVip
                    PreferenceUtils.getInstance().vipDueDateStr = user.vipDueDate ?: ""
                    LoginSingleton.getInstance().loginSuccess(user)
                    finish()
                }

                override fun onFail(e: HandleHttpException.ResponseException?) {
                    e?.msg?.toast()
                }
            }))
    }
}
