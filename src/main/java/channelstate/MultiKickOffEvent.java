package channelstate;

import sessevent.ChannelSessionSource;

/**
 * Posted when another client of the same user is found in the channel being joined: the channel
 * session that client is in.
 */
public class MultiKickOffEvent {

    private final ChannelSessionSource sessionSource;

    public MultiKickOffEvent(ChannelSessionSource sessionSource) {
        this.sessionSource = sessionSource;
    }

    public ChannelSessionSource getSessionSource() {
        return sessionSource;
    }

    @Override
    public String toString() {
        return "MultiKickOffEvent{sessionSource=" + sessionSource + "}";
    }
}
