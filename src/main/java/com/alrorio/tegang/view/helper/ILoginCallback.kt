/*
 * Receives the user from a successful login, delivered through LoginSingleton.
 */
package com.alrorio.tegang.view.helper

import com.alrorio.tegang.network.entity.UserBean

interface ILoginCallback {
    fun onLoginSuccess(user: UserBean)
}
