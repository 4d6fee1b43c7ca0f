/*
 * Immutable snapshot combining a ChannelInfo, the ChannelLoginUserPowerInfo that goes with it and
 * a boolean flag, all fixed at construction and exposed through getters.
 */
package app.extinfo;

import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelLoginUserPowerInfo;

public final class ChannelPowerState {
    private final ChannelInfo channelInfo;
    private final ChannelLoginUserPowerInfo powerInfo;
    /**
     * Set only through the constructor and there are no setters, so a changed flag needs a new
     * instance.
     */
    private final boolean flag;

    public ChannelPowerState(ChannelInfo channelInfo, ChannelLoginUserPowerInfo powerInfo, boolean flag) {
        this.channelInfo = channelInfo;
        this.powerInfo = powerInfo;
        this.flag = flag;
    }

    public ChannelInfo getChannelInfo() { return channelInfo; }
    public ChannelLoginUserPowerInfo getPowerInfo() { return powerInfo; }
    public boolean isFlag() { return flag; }
}
