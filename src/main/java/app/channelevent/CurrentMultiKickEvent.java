package app.channelevent;

import app.channelmodel.ChannelSessionInfo;

/**
 * The current channel's session was kicked because the account joined from another client; the
 * room offers to take the session back.
 */
public class CurrentMultiKickEvent {
    private final ChannelSessionInfo sessionInfo;

    public CurrentMultiKickEvent(ChannelSessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    public ChannelSessionInfo getChannelSessionInfo() {
        return sessionInfo;
    }
}
