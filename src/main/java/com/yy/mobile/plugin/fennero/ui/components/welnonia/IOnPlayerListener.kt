/*
 * Receives callbacks from a player when playback starts and when it completes.
 */
package com.yy.mobile.plugin.fennero.ui.components.welnonia

import com.baidu.yy.mobile.pandora.base.LogInjectManager

interface IOnPlayerListener {
    fun onPlayStart() {
        // The default only logs, so implementers need to override only onPlayComplete.
        LogInjectManager.info("Inject_IOnPlayerListener\$DefaultImpls", arrayOf<Any?>("onPlayStart", this))
    }

    fun onPlayComplete()
}
