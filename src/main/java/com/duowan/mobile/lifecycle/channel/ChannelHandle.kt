/*
 * Marker for session handles, with EMPTY as an internal instance that has no members.
 */
package com.duowan.mobile.lifecycle.channel

/**
 * 状态句柄。
 *
 * 由 [AbsChannelModel.createSession] 的实现类返回。
 */
interface ChannelHandle {
    companion object {
        internal val EMPTY: ChannelHandle = object : ChannelHandle {}
    }
}
