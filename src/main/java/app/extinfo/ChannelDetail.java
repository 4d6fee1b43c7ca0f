/*
 * Immutable wrapper holding one ChannelInfo, set in the constructor and returned as is.
 */
package app.extinfo;

import com.garvato.core.channel.ChannelInfo;

public final class ChannelDetail { private final ChannelInfo channelInfo; public ChannelDetail(ChannelInfo channelInfo) { this.channelInfo = channelInfo; } public ChannelInfo getChannelInfo() { return channelInfo; } }
