/*
 * Builds the comma-joined module id list for the switch query and decides whether the audio status
 * is read back. Both choices depend only on the release flag.
 */
package com.yy.mobile.plugin.fennero.config.impl

internal object CommonSwitchModulePolicy {
    fun buildRequestedModuleIds(releaseEnabled: Boolean): String {
        val moduleIds =
            mutableListOf(
                ModuleIds.PK_PUNISH_MODULE,
                ModuleIds.RANK_NUMBER_MODULE,
                ModuleIds.GIFT_BANNER_MODULE
            )
        if (releaseEnabled) {
            moduleIds += ModuleIds.SAME_SCREEN_AUDIO_MODULE
        }
        // With the flag off this gives "157,167,178", and with it on it gives "157,167,178,266".
        return moduleIds.joinToString(",")
    }

    /**
     * The audio status is read only when its module was requested.
     */
    fun shouldReadIconStatus(releaseEnabled: Boolean): Boolean {
        return releaseEnabled
    }
}
