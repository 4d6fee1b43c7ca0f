// Stand-in for the live SDK's channel number entity (tv.athena.live.api.entity): a channel that a stream is forwarded to.
package tv.athena.live.api.entity;

public class ChannelNum {
    public long sid;
    public long ssid;

    public ChannelNum() {
    }

    public ChannelNum(long sid, long ssid) {
        this.sid = sid;
        this.ssid = ssid;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChannelNum && ((ChannelNum) o).sid == sid && ((ChannelNum) o).ssid == ssid;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(sid) * 31 + Long.hashCode(ssid);
    }

    @Override
    public String toString() {
        return sid + "/" + ssid;
    }
}
