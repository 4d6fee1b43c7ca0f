// Stand-in for the host app's signed-in user info com.yy.mobile.bizmodel.login.LoginUserInfo: reads LoginHelper.
package com.yy.mobile.bizmodel.login

object LoginUserInfo {
    @JvmStatic fun getUid(): Long = LoginHelper.getUid()
}
