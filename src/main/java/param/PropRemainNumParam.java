package param;

import androidx.annotation.Keep;

import tv.athena.gift.core.giftapi.bean.PropsCacheInfo;

/**
 * Asks how many more of the limited gifts the user may give: the app and channel (0: the
 * service's own), the user, the channel, the receiver and the anchor, and the retry strategy
 * (null: the default).
 */
@Keep
public class PropRemainNumParam {
    public int appId = 0;
    public int channelId = 0;
    public long uid = 0;
    public long sid = 0;
    public long ssid = 0;
    public long recvUid = 0;
    public long anchorUid = 0;
    public PropsCacheInfo retry = null;

    @Override
    public String toString() {
        return "PropRemainNumParam{appId=" + appId + ", channelId=" + channelId + ", uid=" + uid + ", sid=" + sid
                + ", ssid=" + ssid + ", recvUid=" + recvUid + ", anchorUid=" + anchorUid + ", retry=" + retry + "}";
    }
}
