/*
 * Immutable holder for a single ChannelInfo, passed in as info and exposed through getChannelInfo.
 */
package app.extinfo;

import com.garvato.core.channel.ChannelInfo;

public final class ChannelInfoHolder { private final ChannelInfo channelInfo; public ChannelInfoHolder(ChannelInfo info){ this.channelInfo = info; } public ChannelInfo getChannelInfo(){ return channelInfo; } }
