/*
 * Listens for broadcasts and, when one carries the auto-test action and a string extra named
 * "action", passes that string to the navigation service's link call so the app opens that route;
 * it does this only when the receiving context is an Activity.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect.autotest

import ServiceLocator2.ServiceLocator
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.coreapi.DreamerNavigationUtilApi

/**
 * 路由跳转自动化测试
 *
 * */
class AutoTestBroadCastReceive : BroadcastReceiver() {
    companion object {
        const val ACTION_AUTO_TEST = "com.yy.autotest"
        const val TAG = "AutoTestBroadCastReceive"
    }

    override fun onReceive(context: Context, intent: Intent) {
        LogInjectManager.info("Inject_AutoTestBroadCastReceive", arrayOf<Any?>("onReceive", context, intent))
        Logger.d(TAG, "filter action=${intent.action}")
        // Any other broadcast action is logged above and then ignored.
        if (intent.action == ACTION_AUTO_TEST) {
            val action = intent.getStringExtra("action")
            // Without the "action" extra there is no route, so nothing happens.
            if (action != null) {
                Logger.d(TAG, "action=$action")
                (context as? Activity)?.let {
                    // Reached only when the context is an Activity; any other context skips
                    // navigation silently.
                    ServiceLocator.get(DreamerNavigationUtilApi::class.java).link(it, action)
                }
            }
        }
    }
}
