/*
 * Immutable triple of a ChannelInfo and two long ids, taken in the order channel, firstId,
 * secondId; the two ids share a type, so the compiler does not check their order.
 */
package app.extinfo;

import com.garvato.core.channel.ChannelInfo;

public final class ChannelRangeInfo { private final ChannelInfo channelInfo; private final long firstId; private final long secondId; public ChannelRangeInfo(ChannelInfo channelInfo, long firstId, long secondId){ this.channelInfo = channelInfo; this.firstId = firstId; this.secondId = secondId; } public long getSecondId(){ return secondId; } public ChannelInfo getChannelInfo(){ return channelInfo; } public long getFirstId(){ return firstId; } }
