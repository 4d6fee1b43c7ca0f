// Stand-in for the host app's sign-in manager com.yy.mobile.bizmodel.login.LoginManager: reads LoginHelper.
package com.yy.mobile.bizmodel.login

object LoginManager {
    @JvmStatic fun getUid(): Long = LoginHelper.getUid()
    @JvmStatic fun getCurrentUid(): Long = LoginHelper.getUid()
    @JvmStatic fun getUserId(): Long = LoginHelper.getUid()
    @JvmStatic fun isLoggedIn(): Boolean = LoginHelper.isLogin()
    @JvmStatic fun isLogin(): Boolean = LoginHelper.isLogin()
    /** The stand-in keeps no phone binding. */
    @JvmStatic fun hasBindPhoneNum(): Boolean = false
}
