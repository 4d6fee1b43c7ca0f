// Stand-in for the channel core's ChannelState (com.garvato.core.channel; also imported as
// com.yy.core.channel.ChannelState and channelstate.ChannelState): where the user stands with a
// channel: in none, joining one, or in one.
package com.garvato.core.channel;

public enum ChannelState {
    No_Channel,
    Entering_Channel,
    In_Channel
}
