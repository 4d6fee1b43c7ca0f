/*
 * Decides whether the host audio icon shows and records which input decided it. A disabled release
 * flag always hides the icon, and non-debuggable builds follow the server. Debuggable builds let a
 * local force-on or force-off mode win over the server value.
 */
package com.yy.mobile.plugin.fennero.config.impl

internal object SameScreenPkHostAudioIconLocalOverridePolicy {

    const val OVERRIDE_MODE_KEY = "debug_module_switch_266_override_mode"
    const val MODE_DEFAULT = 0
    const val MODE_FORCE_ON = 1
    const val MODE_FORCE_OFF = 2

    const val SOURCE_RELEASE_FLAG = "release_flag"
    const val SOURCE_SERVER = "server"
    const val SOURCE_LOCAL_FORCE_ON = "local_force_on"
    const val SOURCE_LOCAL_FORCE_OFF = "local_force_off"

    data class Decision(
        val isOpen: Boolean,
        val source: String,
    )

    fun resolve(
        releaseEnabled: Boolean,
        isDebuggable: Boolean,
        serverOpen: Boolean,
        localMode: Int,
    ): Decision {
        if (!releaseEnabled) {
            return Decision(false, SOURCE_RELEASE_FLAG)
        }
        if (!isDebuggable) {
            return Decision(serverOpen, SOURCE_SERVER)
        }
        /**
         * With the release flag on, a debuggable build and a closed server, mode 1 gives (true,
         * local_force_on). Mode 0 or an unknown mode such as 5 gives (false, server).
         */
        return when (localMode) {
            MODE_FORCE_ON -> Decision(true, SOURCE_LOCAL_FORCE_ON)
            MODE_FORCE_OFF -> Decision(false, SOURCE_LOCAL_FORCE_OFF)
            else -> Decision(serverOpen, SOURCE_SERVER)
        }
    }
}
