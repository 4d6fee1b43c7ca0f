/*
 * Event value carrying a FlowChannelState, printed as LiveKitChannelStateChangeEvent.
 */
package app.livekit.state

import com.yy.mobile.sdkwrapper.flowmanagement.base.channel.FlowChannelState

data class ChannelStateChangeEvent(val state: FlowChannelState) {
    override fun toString(): String {
        return "LiveKitChannelStateChangeEvent(state=$state)"
    }
}
