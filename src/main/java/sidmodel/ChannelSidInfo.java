package sidmodel;

/** A channel's ids: the short top id (asid), the top and the sub channel. */
public class ChannelSidInfo {
    private final long topASid;
    private final long topSid;
    private final long subSid;

    public ChannelSidInfo(long topASid, long topSid, long subSid) {
        this.topASid = topASid;
        this.topSid = topSid;
        this.subSid = subSid;
    }

    public long getTopASid() {
        return topASid;
    }

    public long getTopSid() {
        return topSid;
    }

    public long getSubSid() {
        return subSid;
    }
}
