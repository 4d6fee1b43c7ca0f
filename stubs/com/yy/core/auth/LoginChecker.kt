// Stand-in for the auth core's LoginChecker (com.yy.core.auth): runs an action only when the user
// is signed in, as the sign-in stand-in (com.yy.mobile.bizmodel.login.LoginHelper) reports. Sign-in
// itself is not rebuilt: while signed out the action does not run (the optional second action
// does), and the source/tag strings only name the entry point that asked.
package com.yy.core.auth

import com.yy.mobile.bizmodel.login.LoginHelper

object LoginChecker {

    @JvmStatic
    fun isLoggedIn(): Boolean = LoginHelper.isLogin()

    @JvmStatic
    @JvmOverloads
    fun checkLogin(action: () -> Unit, source: String = "") {
        if (LoginHelper.isLogin()) action()
    }

    @JvmStatic
    fun checkLogin(action: () -> Unit, onNotLoggedIn: () -> Unit) {
        if (LoginHelper.isLogin()) action() else onNotLoggedIn()
    }

    @JvmStatic
    @JvmOverloads
    fun checkLoginWithSource(action: () -> Unit, source: String = "") = checkLogin(action, source)

    @JvmStatic
    @JvmOverloads
    fun checkLoginFrom(action: () -> Unit, source: String = "") = checkLogin(action, source)

    @JvmStatic
    @JvmOverloads
    fun checkLoginWithTag(action: () -> Unit, tag: String = "") = checkLogin(action, tag)

    @JvmStatic
    @JvmOverloads
    fun checkLoginThenDo(source: String = "", action: () -> Unit) = checkLogin(action, source)

    @JvmStatic
    @JvmOverloads
    fun checkLoginThenDoWithSource(action: () -> Unit, source: String = "") = checkLogin(action, source)

    @JvmStatic
    @JvmOverloads
    fun runAfterLogin(action: () -> Unit, source: String = "") = checkLogin(action, source)

    @JvmStatic
    @JvmOverloads
    fun tryAfterLogin(action: () -> Unit, source: String = "") = checkLogin(action, source)

    @JvmStatic
    @JvmOverloads
    fun runIfLoggedIn(action: () -> Unit, source: String = "") = checkLogin(action, source)

    @JvmStatic
    @JvmOverloads
    fun runIfLogin(action: () -> Unit, source: String = "") = checkLogin(action, source)
}
