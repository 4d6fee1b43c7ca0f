package app.gift.protocol;

import org.json.JSONException;
import org.json.JSONObject;

import log.GiftLogger;
import tv.athena.gift.base.baseapi.ProtocolType;
import tv.athena.gift.base.baseapi.protocolbase.ProtocolData;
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
        JSONObject obj = new JSONObject();
        String jsonStr = "";
        try {
            obj.put("cmd", 1087);
            obj.put("seq", seq);
            obj.put("uid", uid);
            obj.put("appId", appId);
            obj.put("channelId", channelId);
            obj.put("ssid", ssid);
            obj.put("recvUid", recvUid);
            obj.put("anchorUid", anchorUid);
            obj.put("sid", sid);
            jsonStr = obj.toString();
        } catch (JSONException e) {
            GiftLogger.error("GetPropRemainNumRequest", "constructPSCIMessageRequest error.", e);
        }
        requestData = new ProtocolData(protocolType, 1087, appId, uid, seq, "", jsonStr);
    }
}
