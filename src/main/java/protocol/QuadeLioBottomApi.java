package protocol;

import tv.athena.gift.base.baseapi.ProtocolType;
import tv.athena.gift.base.baseapi.protocolbase.RequestData;

/** Asks for the gift panel's receiver info in the channel (cmd 1001; the reply is cmd 2001); returnYb asks for the virtual coin balance too. */
public class QuadeLioBottomApi extends RequestData {
    public String seq = "";
    public int appId;
    public int channelId;
    public long uid;
    public long sid;
    public long ssid;
    public boolean returnYb;

    public QuadeLioBottomApi(ProtocolType destProtocol) {
        super(destProtocol);
    }

    @Override
    public void constructPSCIMessageRequest() {
        buildRequest(1001, appId, uid, seq, "appId", appId, "channelId", channelId, "uid", uid, "sid", sid,
                "ssid", ssid, "returnYb", returnYb);
    }
}
