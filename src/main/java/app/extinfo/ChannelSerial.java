/*
 * Immutable pair of a ChannelInfo and a long serial value, stored once in the constructor and read
 * back through getters.
 */
package app.extinfo;

import com.garvato.core.channel.ChannelInfo;

public final class ChannelSerial { private final ChannelInfo channelInfo; private final long serial; public ChannelSerial(ChannelInfo channelInfo, long serial){ this.channelInfo = channelInfo; this.serial = serial; } public ChannelInfo getChannelInfo(){ return channelInfo; } public long getSerial(){ return serial; } }
