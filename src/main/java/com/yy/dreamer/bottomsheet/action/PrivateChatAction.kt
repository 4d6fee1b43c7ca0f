/*
 * Menu action that, after a login check tagged with a source string, posts a TargetStyle(0) event
 * on the EventBus and reports the click finished; a separate helper opens the login screen.
 */
package com.yy.dreamer.bottomsheet.action

import ServiceLocator2.ServiceLocator
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.channel.admin.TargetStyle
import channel.menu.factory.MenuActionCallback as ClickCallback
import channel.menu.factory.DefaultMenuAction
import com.yy.core.auth.LoginChecker
import com.yy.mobile.EventBus
import com.yy.mobile.ylink.bridge.coreapi.DreamerNavigationUtilApi

class PrivateChatAction : DefaultMenuAction() {

    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: ClickCallback
    ) {
        super.onClick(context, fragmentManager, callback)
        LoginChecker.checkLoginThenDoWithSource({
            EventBus.getDefault().ok(TargetStyle(0))
            callback.onClickFinished(true)
        }, "10705_0001")
    }

    /**
     * Returns silently when activity is null or no DreamerNavigationUtilApi is registered;
     * otherwise calls toLogin with both flags false.
     */
    fun navigateToLogin(activity: FragmentActivity?) {
        if (activity == null) {
            return
        }
        val login = ServiceLocator.get(DreamerNavigationUtilApi::class.java)
        if (login == null) {
            return
        }
        login.toLogin(activity, false, false)
    }
}
