package channel;

import com.garvato.core.channel.ChannelInfo;

/**
 * Posted when the user leaves the channel: the channel left, and whether the leave came from a login
 * change rather than from the user.
 */
public class LeaveChannelEvent {

    private final ChannelInfo channelInfo;
    private final boolean leaveByLogin;

    public LeaveChannelEvent(ChannelInfo channelInfo, boolean leaveByLogin) {
        this.channelInfo = channelInfo;
        this.leaveByLogin = leaveByLogin;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public ChannelInfo getInfo() {
        return channelInfo;
    }

    public ChannelInfo info() {
        return channelInfo;
    }

    public ChannelInfo getData() {
        return channelInfo;
    }

    public ChannelInfo get() {
        return channelInfo;
    }

    public ChannelInfo getSidPair() {
        return channelInfo;
    }

    public boolean isLeaveByLogin() {
        return leaveByLogin;
    }

    /** Why the channel was left: "login" for a login change, else "user". */
    public String getReason() {
        return leaveByLogin ? "login" : "user";
    }

    @Override
    public String toString() {
        return "LeaveChannelEvent{channelInfo=" + channelInfo + ", leaveByLogin=" + leaveByLogin + "}";
    }
}
