/*
 * Immutable pair of a ChannelInfo and a long id, both set once and returned by the getters.
 */
package app.extinfo;

import com.garvato.core.channel.ChannelInfo;

public final class ChannelIdPair { private final ChannelInfo channelInfo; private final long id; public ChannelIdPair(ChannelInfo channelInfo, long id){ this.channelInfo = channelInfo; this.id = id; } public ChannelInfo getChannelInfo(){ return channelInfo; } public long getId(){ return id; } }
