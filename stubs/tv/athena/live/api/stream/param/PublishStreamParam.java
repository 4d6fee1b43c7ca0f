// Stand-in for the live SDK's video publish parameters (tv.athena.live.api.stream).
package tv.athena.live.api.stream.param;

public class PublishStreamParam {
    public int appId;
    public String streamName = "";
    public String extra = "";

    @Override
    public String toString() {
        return "PublishStreamParam{appId=" + appId + ", streamName=" + streamName + ", extra=" + extra + "}";
    }
}
