/*
 * Keeps a process-wide registry of ChannelExtraInfoBundleListener objects and passes a reset
 * Bundle to them. Callers add and remove listeners and every call is logged, then notifyListeners
 * delivers each Bundle to everyone registered at call time.
 */
package app.watchlive.extrainfo

import android.os.Bundle
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import kotlin.jvm.JvmStatic

object ChannelExtraInfoManager {
    private val infoListeners = mutableListOf<ChannelExtraInfoBundleListener>()

    @JvmStatic
    fun addListener(listener: ChannelExtraInfoBundleListener) {
        LogInjectManager.info("Inject_ChannelExtraInfoManager", "addChannelExtraInfoBundleListener", listener)

        // Duplicate registrations are ignored, so each listener is called once per notification.
        if (!infoListeners.contains(listener)) {
            infoListeners.add(listener)
        }
    }

    @JvmStatic
    fun removeListener(listener: ChannelExtraInfoBundleListener) {
        LogInjectManager.info("Inject_ChannelExtraInfoManager", "removeChannelExtraInfoBundleListener", listener)

        infoListeners.remove(listener)
    }

    @JvmStatic
    fun notifyListeners(bundle: Bundle) {
        LogInjectManager.info("Inject_ChannelExtraInfoManager", "notifyChannelExtraInfoBundleListener", bundle)

        // A copy is iterated, so a listener may add or remove listeners from its callback.
        for (listener in infoListeners.toList()) {
            // Listeners run in registration order, and all receive the same Bundle object.
            listener.onResetChannelExtraInfoBundle(bundle)
        }
    }
}
