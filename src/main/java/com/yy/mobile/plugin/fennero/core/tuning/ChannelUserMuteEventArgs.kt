/*
 * Immutable pair of a uid and a mute flag that may be null, so callers must handle an unknown
 * state; both getters log their name before returning.
 */
package com.yy.mobile.plugin.fennero.core.tuning

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class ChannelUserMuteEventArgs(
    private val uid: Long,
    private val isMute: Boolean?
) {
    fun getUid(): Long {
        LogInjectManager.info("Inject_ChannelUserMuteEventArgs", "getUid")
        return uid
    }

    fun isMute(): Boolean? {
        LogInjectManager.info("Inject_ChannelUserMuteEventArgs", "isMute")
        return isMute
    }
}
