/*
 * Immutable pair of a ChannelInfo and a long sequence value, both stored as passed and returned
 * unchanged by the getters.
 */
package app.extinfo;

import com.garvato.core.channel.ChannelInfo;

public final class ChannelSequence { private final ChannelInfo channelInfo; private final long sequence; public ChannelSequence(ChannelInfo channelInfo, long sequence){ this.channelInfo = channelInfo; this.sequence = sequence; } public ChannelInfo getChannelInfo(){ return channelInfo; } public long getSequence(){ return sequence; } }
