package protocol;

import tv.athena.gift.base.baseapi.ProtocolType;
import tv.athena.gift.base.baseapi.protocolbase.RequestData;

/**
 * The gift SDK's request for the gifts an anchor has received (cmd 1006; the reply is cmd 2006).
 * Only the gift service's receive-amount query uses this name in this package.
 */
public class LiveSlideModel extends RequestData {
    public String seq = "";
    public long uid;
    public long sid;
    public long ssid;
    public int appId;
    public int channelId;
    public long anchorUid;

    public LiveSlideModel(ProtocolType destProtocol) {
        super(destProtocol);
    }

    @Override
    public void constructPSCIMessageRequest() {
        buildRequest(1006, appId, uid, seq, "appId", appId, "channelId", channelId, "uid", uid, "sid", sid,
                "ssid", ssid, "anchorUid", anchorUid);
    }
}
