/*
 * Keeps a process-wide registry of ChannelExtraInfoListener instances. Listeners stay held until
 * removeListener is called.
 */
package channel.extra

import android.os.Bundle

object ChannelExtraInfoManager {
    private val listeners = mutableListOf<ChannelExtraInfoListener>()

    @JvmStatic
    fun addListener(listener: ChannelExtraInfoListener) {
        // contains compares with equals, so adding the same listener twice registers it only once.
        if (!listeners.contains(listener)) {
            listeners += listener
        }
    }

    @JvmStatic
    fun removeListener(listener: ChannelExtraInfoListener) {
        listeners.remove(listener)
    }

    @JvmStatic
    fun notifyExtraInfoReset(bundle: Bundle) {
        // The loop iterates over a copy, so a listener can add or remove listeners during its
        // callback without disturbing it.
        listeners.toList().forEach { it.onResetChannelExtraInfoBundle(bundle) }
    }
}
