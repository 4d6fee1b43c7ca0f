package channelargs;

import com.garvato.core.channel.ChannelLoginUserPowerInfo;

/** Posted when the login user's permissions in the channel have been fetched: those permissions. */
public class UserPermResEvent {
    private final ChannelLoginUserPowerInfo currentChannelLoginUserPowerInfo;

    public UserPermResEvent(ChannelLoginUserPowerInfo info) {
        this.currentChannelLoginUserPowerInfo = info;
    }

    public ChannelLoginUserPowerInfo getCurrentChannelLoginUserPowerInfo() {
        return currentChannelLoginUserPowerInfo;
    }
}
