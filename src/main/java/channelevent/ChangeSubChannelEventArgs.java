package channelevent;

import channelbase.ChannelIdentity;

/**
 * Sent by the channel service with the answer to a move to another sub channel: the user, the
 * channel and the sub channel moved to (sid), and the result code (200 for success).
 */
public class ChangeSubChannelEventArgs extends ChannelIdentity {

    private final long uid;
    private final int resultCode;

    public ChangeSubChannelEventArgs(long aSid, long topSid, long subSid, long uid, int resultCode) {
        super(aSid, topSid, subSid);
        this.uid = uid;
        this.resultCode = resultCode;
    }

    public long getUid() {
        return uid;
    }

    public long getSid() {
        return getSubSid();
    }

    /** The top channel id read as an unsigned 32-bit number. */
    public long getUnsignedTopSid() {
        return getTopSid() & 0xFFFFFFFFL;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getResCode() {
        return resultCode;
    }
}
