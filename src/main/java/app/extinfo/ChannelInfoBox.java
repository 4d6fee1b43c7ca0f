/*
 * Immutable box holding one ChannelInfo, assigned in the constructor and returned unchanged by its
 * getter.
 */
package app.extinfo;

import com.garvato.core.channel.ChannelInfo;

public final class ChannelInfoBox { private final ChannelInfo channelInfo; public ChannelInfoBox(ChannelInfo channelInfo) { this.channelInfo = channelInfo; } public ChannelInfo getChannelInfo() { return channelInfo; } }
