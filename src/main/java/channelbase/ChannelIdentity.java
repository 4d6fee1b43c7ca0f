package channelbase;

/**
 * Which channel something belongs to: the top channel's short id (aSid) and real id, the sub
 * channel id, and the session context the channel service gave it.
 */
public class ChannelIdentity {

    private long aSid;
    private long topSid;
    private long subSid;
    private String context = "";

    public ChannelIdentity() {
    }

    public ChannelIdentity(long aSid, long topSid, long subSid) {
        this.aSid = aSid;
        this.topSid = topSid;
        this.subSid = subSid;
    }

    public long getASid() {
        return aSid;
    }

    public void setASid(long aSid) {
        this.aSid = aSid;
    }

    public long getTopSid() {
        return topSid;
    }

    public void setTopSid(long topSid) {
        this.topSid = topSid;
    }

    public long getSubSid() {
        return subSid;
    }

    public void setSubSid(long subSid) {
        this.subSid = subSid;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{aSid=" + aSid + ", topSid=" + topSid + ", subSid=" + subSid + "}";
    }
}
