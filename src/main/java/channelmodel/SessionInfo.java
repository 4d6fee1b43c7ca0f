package channelmodel;

import app.channelmodel.ChannelSessionInfo;

/**
 * The channel session a kick notice leaves the user in: enabled when the kick puts the user out of
 * the top channel, disabled when it moves the user to another channel of it.
 */
public class SessionInfo extends ChannelSessionInfo {
    public long uid;
    /** The channel the user is moved to, 0 for none. */
    public long toChannel;
    public int kickType;
}
