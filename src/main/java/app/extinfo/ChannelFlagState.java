/*
 * Immutable snapshot of a ChannelInfo with a long time value and a boolean flag.
 */
package app.extinfo;

import com.garvato.core.channel.ChannelInfo;

public final class ChannelFlagState { 
    private final ChannelInfo channelInfo; 
    private final boolean flag; 
    private final long time; 
    /**
     * Arguments come as channel, time, flag, which differs from the field order, so callers must
     * pass the long before the boolean.
     */
    public ChannelFlagState(ChannelInfo channelInfo, long time, boolean flag) { 
        this.channelInfo = channelInfo; 
        this.time = time; 
        this.flag = flag; 
    } 
    public ChannelInfo getChannelInfo() { return channelInfo; } 
    public boolean isFlag() { return flag; } 
    public long getTime() { return time; } 
}
