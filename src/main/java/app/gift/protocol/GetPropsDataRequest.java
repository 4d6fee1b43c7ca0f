package app.gift.protocol;

import org.json.JSONException;
import org.json.JSONObject;

import log.GiftLogger;
import tv.athena.gift.base.baseapi.ProtocolType;
import tv.athena.gift.base.baseapi.protocolbase.ProtocolData;
import tv.athena.gift.base.baseapi.protocolbase.RequestData;

/** Asks for a channel's whole gift table when its md5 differs from propsDataMd5 (cmd 1075; the reply is cmd 2075). */
public class GetPropsDataRequest extends RequestData {
    public String seq = "";
    public long uid;
    public int appId;
    public int channelId;
    public String expend = "";
    public String countryCode = "";
    public String propsDataMd5 = "";
    public String clientVersion = "";
    public int version;

    public GetPropsDataRequest(ProtocolType destProtocol) {
        super(destProtocol);
    }

    @Override
    public void constructPSCIMessageRequest() {
        JSONObject obj = new JSONObject();
        String jsonStr = "";
        try {
            obj.put("cmd", 1075);
            obj.put("seq", seq);
            obj.put("uid", uid);
            obj.put("appId", appId);
            obj.put("channelId", channelId);
            obj.put("expend", expend);
            obj.put("countryCode", countryCode);
            obj.put("propsDataMd5", propsDataMd5);
            obj.put("clientVersion", clientVersion);
            obj.put("version", version);
            jsonStr = obj.toString();
        } catch (JSONException e) {
            GiftLogger.error("GetPropsDataRequest", "constructPSCIMessageRequest error.", e);
        }
        requestData = new ProtocolData(protocolType, 1075, appId, uid, seq, "", jsonStr);
    }
}
