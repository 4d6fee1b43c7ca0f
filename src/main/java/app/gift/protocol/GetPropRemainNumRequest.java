package app.gift.protocol;

import tv.athena.gift.base.baseapi.ProtocolType;
import tv.athena.gift.base.baseapi.protocolbase.RequestData;

/** Asks how many of each limited gift the user may still send (cmd 1087; the reply is cmd 2087). */
public class GetPropRemainNumRequest extends RequestData {
    public String seq = "";
    public long uid;
    public int appId;
    public int channelId;
    public long ssid;
    public long recvUid;
    public long anchorUid;
    public long sid;

    public GetPropRemainNumRequest(ProtocolType destProtocol) {
        super(destProtocol);
    }

    @Override
    public void constructPSCIMessageRequest() {
        buildRequest(1087, appId, uid, seq, "uid", uid, "appId", appId, "channelId", channelId, "ssid", ssid, "recvUid", recvUid, "anchorUid", anchorUid, "sid", sid);
    }
}
