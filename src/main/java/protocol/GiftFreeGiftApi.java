/*
 * Its caller fills the fields. constructPSCIMessageRequest then passes cmd 1012, appId, uid and
 * seq to buildRequest, followed by the fields as alternating name and value arguments.
 */
package protocol;

import tv.athena.gift.base.baseapi.ProtocolType;
import tv.athena.gift.base.baseapi.protocolbase.RequestData;

/** Asks for the user's package (free) gifts (cmd 1012; the reply is cmd 2012). */
public class GiftFreeGiftApi extends RequestData {
    public String seq = "";
    public int appId;
    public int channelId;
    public long uid;
    public long sid;
    public long ssid;
    /**
     * Sent as an empty string unless the caller sets it.
     */
    public String clientVersion = "";

    public GiftFreeGiftApi(ProtocolType destProtocol) {
        super(destProtocol);
    }

    @Override
    public void constructPSCIMessageRequest() {
        buildRequest(1012, appId, uid, seq, "appId", appId, "channelId", channelId, "uid", uid, "sid", sid,
                "ssid", ssid, "clientVersion", clientVersion);
    }
}
