package app.gift.protocol;

import org.json.JSONException;
import org.json.JSONObject;

import log.GiftLogger;
import tv.athena.gift.base.baseapi.ProtocolType;
import tv.athena.gift.base.baseapi.protocolbase.ProtocolData;
import tv.athena.gift.base.baseapi.protocolbase.RequestData;

/** Asks for the user's account balance (cmd 1005; the reply is cmd 2005). */
public class MyBalanceRequest extends RequestData {
    public String seq = "";
    public int appId;
    public int channelId;
    public long uid;
    public long sid;

    public MyBalanceRequest(ProtocolType destProtocol) {
        super(destProtocol);
    }

    @Override
    public void constructPSCIMessageRequest() {
        JSONObject obj = new JSONObject();
        String jsonStr = "";
        try {
            obj.put("cmd", 1005);
            obj.put("seq", seq);
            obj.put("appId", appId);
            obj.put("channelId", channelId);
            obj.put("uid", uid);
            obj.put("sid", sid);
            jsonStr = obj.toString();
        } catch (JSONException e) {
            GiftLogger.error("MyBalanceRequest", "constructPSCIMessageRequest error.", e);
        }
        requestData = new ProtocolData(protocolType, 1005, appId, uid, seq, "", jsonStr);
    }
}
