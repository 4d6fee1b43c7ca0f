/*
 * Keeps at most one RoleProvider in a process-wide object: setProvider stores it, removeProvider
 * clears it, and getProvider returns whatever is stored at that moment, or null.
 */
package com.yy.mobile.plugin.fennero.core.noble

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.log.Logger

object FtsUserHeartbeatRoleProviderManager {

    private const val TAG = "FtsUserHeartbeatRoleProviderManager"
    /**
     * This is null until setProvider is called and again after removeProvider. A second
     * setProvider replaces the earlier provider without notice.
     */
    private var provider: RoleProvider? = null


    fun getProvider(): RoleProvider? {
        
        LogInjectManager.info(
            "Inject_FtsUserHeartbeatRoleProviderManager",
            arrayOf<Any?>("getProvider")
        )
return provider
    }

    
    fun removeProvider() {
        
        LogInjectManager.info(
            "Inject_FtsUserHeartbeatRoleProviderManager",
            arrayOf<Any?>("removeProvider")
        )
Logger.debug(TAG, "removeProvider")
        provider = null
    }

    fun setProvider(provider: RoleProvider) {
        
        LogInjectManager.info(
            "Inject_FtsUserHeartbeatRoleProviderManager",
            arrayOf<Any?>("setProvider", provider)
        )
Logger.debug(TAG, "setProvider:" + provider)
        this.provider = provider
    }

}
