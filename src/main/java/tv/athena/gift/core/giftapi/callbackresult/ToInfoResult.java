/*
 * The constructor copies all five values unchanged; info and expand have no empty default here, so
 * they may be null.
 */
package tv.athena.gift.core.giftapi.callbackresult;

/** Gift information about a receiver (reply 2001). */
public class ToInfoResult {
    public int appId;
    public int channelId;
    public long uid;
    public String info;
    public String expand;

    public ToInfoResult(int appId, int channelId, long uid, String info, String expand) {
        this.appId = appId;
        this.channelId = channelId;
        this.uid = uid;
        this.info = info;
        this.expand = expand;
    }

    @Override
    public String toString() {
        // expand is left out of the log text.
        return "ToInfoResult{appId=" + appId + ", channelId=" + channelId + ", uid=" + uid + ", info='" + info + "'}";
    }
}
