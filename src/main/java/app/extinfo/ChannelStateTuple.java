/*
 * Immutable tuple of a ChannelInfo, a long timestamp and a boolean flag; the constructor takes the
 * timestamp before the flag, unlike the field order.
 */
package app.extinfo;

import com.garvato.core.channel.ChannelInfo;

public final class ChannelStateTuple { private final ChannelInfo channelInfo; private final boolean flag; private final long timestamp; public ChannelStateTuple(ChannelInfo channelInfo, long timestamp, boolean flag){ this.channelInfo = channelInfo; this.timestamp = timestamp; this.flag = flag; } public boolean isFlag(){ return flag; } public ChannelInfo getChannelInfo(){ return channelInfo; } public long getTimestamp(){ return timestamp; } }
