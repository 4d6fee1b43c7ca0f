/*
 * Registration and unregistration only record the call name and arguments through
 * LogInjectManager. The class holds no state between the two calls.
 */
package com.yy.mobile.plugin.fennero.ui.presenter

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * desc: 直播房无人直播管理
 */
class DreamerNoLivingManager {
    fun registerKickOutVallaRex(onTipsShowCallback: () -> Unit) { LogInjectManager.info("Inject_DreamerNoLivingManager", arrayOf<Any?>("registerKickOutVallaRex", onTipsShowCallback)) }

    fun unregisterKickOutVallaRex() { LogInjectManager.info("Inject_DreamerNoLivingManager", arrayOf<Any?>("unregisterKickOutVallaRex")) }
    companion object {
        private const val TAG = "DreamerNoLivingManager"
    }
}
