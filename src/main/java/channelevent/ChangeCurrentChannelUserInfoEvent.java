package channelevent;

import com.yy.core.channel.basechannel.ChannelUserInfo;

/**
 * A user's info in the current channel changed; userInfo is the new info, as the channel's user
 * cache now holds it.
 */
public class ChangeCurrentChannelUserInfoEvent {
    private final ChannelUserInfo userInfo;

    public ChangeCurrentChannelUserInfoEvent(ChannelUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public ChannelUserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public String toString() {
        return "ChangeCurrentChannelUserInfoEvent{userInfo=" + userInfo + "}";
    }
}
