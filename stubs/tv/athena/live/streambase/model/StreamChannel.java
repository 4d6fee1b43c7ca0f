// Stand-in for the live SDK's stream base media channel entity (tv.athena.live.streambase): the channel's ids as strings.
package tv.athena.live.streambase.model;

public class StreamChannel {
    public String topSid;
    public String subSid;

    public StreamChannel(String topSid, String subSid) {
        this.topSid = topSid;
        this.subSid = subSid;
    }

    @Override
    public String toString() {
        return "StreamChannel{" + topSid + "/" + subSid + "}";
    }
}
