package sessevent;

import channelbase.ChannelIdentity;

/**
 * Sent by the channel service when this account's session in a channel is taken over by another
 * login (multi-login kick): the channel, the sub channel of the session, and when the session
 * started and ended.
 */
public class ChannelSessionSource extends ChannelIdentity {

    private final long sid;
    private final long startTime;
    private final long endTime;

    public ChannelSessionSource(long aSid, long topSid, long sid, long startTime, long endTime) {
        super(aSid, topSid, sid);
        this.sid = sid;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getSid() {
        return sid;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
