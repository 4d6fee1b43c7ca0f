/*
 * Holds one mutable mic-open flag for a mute event, written by hand in the shape of a data class.
 * The property accessors, component1 and copy log each call through LogInjectManager before
 * acting. equals, hashCode and toString read openMic directly without logging.
 */
package com.yy.mobile.plugin.fennero.core.event

import androidx.annotation.Keep
import com.baidu.yy.mobile.pandora.base.LogInjectManager

@Keep
class ChannelZensaTraMuteArgs (private var openMic: Boolean) {

    var isOpenMic: Boolean
        get() {
            LogInjectManager.info("Inject_ChannelZensaTraMuteArgs", arrayOf<Any?>("isOpenMic"))
            return openMic
        }
        set(value) {
            LogInjectManager.info("Inject_ChannelZensaTraMuteArgs", arrayOf<Any?>("setOpenMic", value))
            openMic = value
        }

    /**
     * Enables destructuring: val (open) = args gives openMic.
     */
    operator fun component1(): Boolean {
        LogInjectManager.info("Inject_ChannelZensaTraMuteArgs", arrayOf<Any?>("component1"))
        return openMic
    }

    /**
     * Defaults to the current flag, so copy() with no argument yields an equal but separate
     * instance.
     */
    fun copy(isOpenMic: Boolean = openMic): ChannelZensaTraMuteArgs {
        LogInjectManager.info("Inject_ChannelZensaTraMuteArgs", arrayOf<Any?>("copy", isOpenMic))
        return ChannelZensaTraMuteArgs(isOpenMic)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ChannelZensaTraMuteArgs) {
            return false
        }
        return openMic == other.openMic
    }

    override fun hashCode(): Int {
        // Maps true to 1 and false to 0, which stays consistent with equals, since that compares
        // only openMic.
        return if (openMic) 1 else 0
    }

    override fun toString(): String {
        return "ChannelZensaTraMuteArgs(isOpenMic=$openMic)"
    }
}
