/*
 * Forwards open-game calls to an OpenGameApi implementation looked up through DartsApi, inside a
 * block handed to PluginLauncher for the DreamerOpenGame plugin. The only state kept here is a
 * visibility flag. setOpenGameContainer sets that flag from whether the container is non-null, and
 * only when the launch block runs, so the flag and the forwarded call change together. If the
 * lookup returns null, the call is dropped and only a warning is logged.
 */
package com.yy.mobile.plugin.fennero.ui.service

import android.view.ViewGroup
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.plugin.PluginLauncher
import com.yy.mobile.plugin.manager.DreamerPlugin
import com.yy.mobile.util.log.Logger

private const val TAG = "[open game]"

object OpenGameService : OpenGameApi {

    /**
     * Written only by setOpenGameVisible; getOpenGameVisible and isOpenGameVisible both just read
     * it.
     */
    private var openGameVisible = false

    override fun getOpenGameVisible(): Boolean {
        LogInjectManager.info("Inject_OpenGameService", arrayOf("getOpenGameVisible"))
        return openGameVisible
    }

    fun isOpenGameVisible(): Boolean {
        LogInjectManager.info("Inject_OpenGameService", arrayOf("isOpenGameVisible"))
        return openGameVisible
    }

    fun setOpenGameVisible(value: Boolean) {
        LogInjectManager.info("Inject_OpenGameService", arrayOf("setOpenGameVisible", value))

        openGameVisible = value
    }

    override fun registerGameStateChange(listener: OpenGameStateListener) {
        LogInjectManager.info("Inject_OpenGameService", arrayOf("registerGameStateChange", listener))

        // Registration happens inside the launch block, so it takes effect only when
        // PluginLauncher runs that block, not when this method returns.
        PluginLauncher.launch(DreamerPlugin.DreamerOpenGame) {
            LogInjectManager.info("Inject_OpenGameService\$registerGameStateChange\$1", arrayOf("invoke"))
            (DartsApi.getDartsNullable(OpenGameApi::class.java))?.registerGameStateChange(listener)
                ?: Logger.w(TAG, "open game should implement IOpenGameService")
        }
    }

    override fun setOpenGameContainer(container: ViewGroup?) {
        LogInjectManager.info("Inject_OpenGameService", arrayOf("setOpenGameContainer", container))

        PluginLauncher.launch(DreamerPlugin.DreamerOpenGame) {
            LogInjectManager.info("Inject_OpenGameService\$setOpenGameContainer\$1", arrayOf("invoke"))
            // A non-null container means shown and null means hidden; the flag is updated even
            // when no implementation is found to forward to.
            setOpenGameVisible(container != null)
            (DartsApi.getDartsNullable(OpenGameApi::class.java))?.setOpenGameContainer(container)
                ?: Logger.w(TAG, "open game should implement IOpenGameService")
        }
    }

    override fun unregisterGameStateChange(listener: OpenGameStateListener) {
        LogInjectManager.info("Inject_OpenGameService", arrayOf("unregisterGameStateChange", listener))

        PluginLauncher.launch(DreamerPlugin.DreamerOpenGame) {
            LogInjectManager.info("Inject_OpenGameService\$unregisterGameStateChange\$1", arrayOf("invoke"))
            (DartsApi.getDartsNullable(OpenGameApi::class.java))?.unregisterGameStateChange(listener)
                ?: Logger.w(TAG, "open game should implement IOpenGameService")
        }
    }
}
