/*
 * Holds at most one callback: setting another replaces it, and loginSuccess with none set does
 * nothing. destroy clears the slot only if it still holds that caller, so a late destroy cannot
 * drop a newer callback.
 */
package com.alrorio.tegang.view.helper

import com.alrorio.tegang.network.entity.UserBean

/** Hands a successful login from the login screen to the registered callback. */
class LoginSingleton private constructor() {

    private var loginCallback: ILoginCallback? = null

    fun setLoginCallback(callback: ILoginCallback) {
        loginCallback = callback
    }

    fun loginSuccess(user: UserBean) {
        loginCallback?.onLoginSuccess(user)
    }

    fun destroy(callback: ILoginCallback) {
        if (loginCallback === callback) loginCallback = null
    }

    companion object {
        private val instance = LoginSingleton()

        @JvmStatic
        fun getInstance() = instance
    }
}
