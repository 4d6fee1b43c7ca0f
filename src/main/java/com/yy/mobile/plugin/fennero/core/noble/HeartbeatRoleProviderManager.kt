/*
 * Keeps one process-wide HeartbeatRoleProvider: setProvider replaces any earlier one,
 * removeProvider clears it, and getProvider hands back whichever is current. Every call is
 * recorded with LogInjectManager, and set and remove also log to Logger.
 */
package com.yy.mobile.plugin.fennero.core.noble

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.log.Logger

object HeartbeatRoleProviderManager {

    private val TAG = "FtsUserHeartbeatRoleProviderManager"

    private var roleProvider: HeartbeatRoleProvider? = null

    /**
     * Returns null before the first setProvider and again after removeProvider.
     */
    fun getProvider(): HeartbeatRoleProvider? {
        LogInjectManager.info("Inject_FtsUserHeartbeatRoleProviderManager", arrayOf("getProvider"));
        return roleProvider;
    }

    fun removeProvider() {
        LogInjectManager.info("Inject_FtsUserHeartbeatRoleProviderManager", arrayOf("removeProvider"));
        Logger.info(TAG, "removeProvider");
        roleProvider = null;
    }

    fun setProvider(provider: HeartbeatRoleProvider) {
        LogInjectManager.info("Inject_FtsUserHeartbeatRoleProviderManager", arrayOf("setProvider", provider));
        Logger.info(TAG, "setProvider:$provider");
        roleProvider = provider;
    }
}
