package channelargs;

import com.garvato.core.channel.ChannelInfo;

/**
 * Posted when an admin disables or enables the mic queue: the channel, whether it is now disabled
 * and the admin.
 */
public class SyriRelDisableArgs {
    private final ChannelInfo channel;
    private final boolean disable;
    private final long adminUid;

    public SyriRelDisableArgs(ChannelInfo channel, boolean disable, long adminUid) {
        this.channel = channel;
        this.disable = disable;
        this.adminUid = adminUid;
    }

    public ChannelInfo getChannel() { return channel; }
    public boolean isDisable() { return disable; }
    public long getAdminUid() { return adminUid; }
}
