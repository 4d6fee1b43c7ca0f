package event;

import app.channelmodel.ChannelSessionInfo;

/**
 * Posted when the user's session in the channel was kicked by a login on another device: the
 * session.
 */
public class SessionMultiKickEvent {
    private final ChannelSessionInfo sessionInfo;

    public SessionMultiKickEvent(ChannelSessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    public ChannelSessionInfo getSessionInfo() {
        return sessionInfo;
    }
}
