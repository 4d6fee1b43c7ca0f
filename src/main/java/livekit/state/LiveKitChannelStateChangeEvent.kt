/*
 * Event value carrying a channel's new FlowChannelState; equality compares that state.
 */
package livekit.state

import com.yy.mobile.sdkwrapper.flowmanagement.base.channel.FlowChannelState

data class LiveKitChannelStateChangeEvent(val state: FlowChannelState)
