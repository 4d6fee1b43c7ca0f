package micevent;

import com.garvato.core.channel.ChannelInfo;

/**
 * Posted when an admin takes or gives back control of the mic: the channel, whether the mic is now
 * controlled, how long the top mic may speak, and the admin.
 */
public class SyriRelStateArgs {
    private final ChannelInfo channel;
    private final boolean control;
    private final long time;
    private final long adminUid;

    public SyriRelStateArgs(ChannelInfo channel, boolean control, long time, long adminUid) {
        this.channel = channel;
        this.control = control;
        this.time = time;
        this.adminUid = adminUid;
    }

    public ChannelInfo getChannel() { return channel; }
    public boolean isControl() { return control; }
    public long getTime() { return time; }
    public long getAdminUid() { return adminUid; }
}
