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
    fun checkLogin(action: () -> Unit, onNotLoggedIn: () -> Unit) {
        if (LoginHelper.isLogin()) action() else onNotLoggedIn()
    }

    @JvmStatic
    fun checkLogin(action: () -> Unit) {
        if (LoginHelper.isLogin()) action()
    }

    @JvmStatic
    fun checkLogin(action: () -> Unit, source: String) = checkLogin(action)

    @JvmStatic
    fun checkLoginWithSource(action: () -> Unit) {
        checkLogin(action)
    }

    @JvmStatic
    fun checkLoginWithSource(action: () -> Unit, source: String) = checkLoginWithSource(action)

    @JvmStatic
    fun checkLoginFrom(action: () -> Unit) {
        checkLogin(action)
    }

    @JvmStatic
    fun checkLoginFrom(action: () -> Unit, source: String) = checkLoginFrom(action)

    @JvmStatic
    fun checkLoginWithTag(action: () -> Unit) {
        checkLogin(action)
    }

    @JvmStatic
    fun checkLoginWithTag(action: () -> Unit, source: String) = checkLoginWithTag(action)

    @JvmStatic
    fun checkLoginThenDo(action: () -> Unit) {
        checkLogin(action)
    }

    @JvmStatic
    fun checkLoginThenDo(action: () -> Unit, source: String) = checkLoginThenDo(action)

    @JvmStatic
    fun checkLoginThenDoWithSource(action: () -> Unit) {
        checkLogin(action)
    }

    @JvmStatic
    fun checkLoginThenDoWithSource(action: () -> Unit, source: String) = checkLoginThenDoWithSource(action)

    @JvmStatic
    fun runAfterLogin(action: () -> Unit) {
        checkLogin(action)
    }

    @JvmStatic
    fun runAfterLogin(action: () -> Unit, source: String) = runAfterLogin(action)

    @JvmStatic
    fun tryAfterLogin(action: () -> Unit) {
        checkLogin(action)
    }

    @JvmStatic
    fun tryAfterLogin(action: () -> Unit, source: String) = tryAfterLogin(action)

    @JvmStatic
    fun runIfLoggedIn(action: () -> Unit) {
        checkLogin(action)
    }

    @JvmStatic
    fun runIfLoggedIn(action: () -> Unit, source: String) = runIfLoggedIn(action)

    @JvmStatic
    fun runIfLogin(action: () -> Unit) {
        checkLogin(action)
    }

    @JvmStatic
    fun runIfLogin(action: () -> Unit, source: String) = runIfLogin(action)
}
