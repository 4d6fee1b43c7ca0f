/*
 * Immutable wrapper that holds a single ChannelInfo reference and returns it unchanged.
 */
package app.extinfo;

import com.garvato.core.channel.ChannelInfo;

public final class ChannelHolder { private final ChannelInfo channelInfo; public ChannelHolder(ChannelInfo channelInfo){ this.channelInfo = channelInfo; } public ChannelInfo getChannelInfo(){ return channelInfo; } }
