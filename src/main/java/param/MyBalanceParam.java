package param;

import androidx.annotation.Keep;

import tv.athena.gift.core.giftapi.bean.PropsCacheInfo;

/** Asks for the user's balance: the app and channel (0: the service's own), the user, the channel and the retry strategy (null: the default). */
@Keep
public class MyBalanceParam {
    public int appId = 0;
    public int channelId = 0;
    public long uid = 0;
    public long sid = 0;
    public PropsCacheInfo retry = null;
    /** Asks for the balance from the server rather than a cached one. */
    public boolean needRefresh = false;

    @Override
    public String toString() {
        return "MyBalanceParam{appId=" + appId + ", channelId=" + channelId + ", uid=" + uid + ", sid=" + sid + ", retry=" + retry + ", needRefresh=" + needRefresh + "}";
    }
}
