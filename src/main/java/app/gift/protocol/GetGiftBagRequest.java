package app.gift.protocol;

import org.json.JSONException;
import org.json.JSONObject;

import log.GiftLogger;
import tv.athena.gift.base.baseapi.ProtocolType;
import tv.athena.gift.base.baseapi.protocolbase.ProtocolData;
import tv.athena.gift.base.baseapi.protocolbase.RequestData;

/** Asks for a gift bag's state for the user (cmd 1049; the reply is cmd 2049). */
public class GetGiftBagRequest extends RequestData {
    public String seq = "";
    public int appId;
    public long uid;
    public int usedChannel;
    public int giftPropId;
    public int currencyType;
    public int actId;

    public GetGiftBagRequest(ProtocolType destProtocol) {
        super(destProtocol);
    }

    @Override
    public void constructPSCIMessageRequest() {
        JSONObject obj = new JSONObject();
        String jsonStr = "";
        try {
            obj.put("cmd", 1049);
            obj.put("seq", seq);
            obj.put("appId", appId);
            obj.put("uid", uid);
            obj.put("usedChannel", usedChannel);
            obj.put("giftPropId", giftPropId);
            obj.put("currencyType", currencyType);
            obj.put("actId", actId);
            jsonStr = obj.toString();
        } catch (JSONException e) {
            GiftLogger.error("GetGiftBagRequest", "constructPSCIMessageRequest error.", e);
        }
        requestData = new ProtocolData(protocolType, 1049, appId, uid, seq, "", jsonStr);
    }
}
