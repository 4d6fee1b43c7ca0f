// Stand-in for the host app's sign-in helper com.yy.mobile.bizmodel.login.LoginUtil: reads LoginHelper.
package com.yy.mobile.bizmodel.login

object LoginUtil {
    @JvmStatic fun getUid(): Long = LoginHelper.getUid()
    @JvmStatic fun isLoggedIn(): Boolean = LoginHelper.isLogin()
    @JvmStatic fun isLogined(): Boolean = LoginHelper.isLogin()
    val isLogin: Boolean
        get() = LoginHelper.isLogin()
}
