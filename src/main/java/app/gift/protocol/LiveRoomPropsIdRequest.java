package app.gift.protocol;

import org.json.JSONException;
import org.json.JSONObject;

import log.GiftLogger;
import tv.athena.gift.base.baseapi.ProtocolType;
import tv.athena.gift.base.baseapi.protocolbase.ProtocolData;
import tv.athena.gift.base.baseapi.protocolbase.RequestData;

/** Asks which gifts a channel shows, per tab, and the md5 of the gift table (cmd 1010; the reply is cmd 2010). */
public class LiveRoomPropsIdRequest extends RequestData {
    public String seq = "";
    public long uid;
    public int appId;
    public int channelId;
    public long sid;
    public long ssid;
    public long recvUid;
    public String expend = "";
    public String countryCode = "";
    public String clientVersion = "";
    public int version;

    public LiveRoomPropsIdRequest(ProtocolType destProtocol) {
        super(destProtocol);
    }

    @Override
    public void constructPSCIMessageRequest() {
        JSONObject obj = new JSONObject();
        String jsonStr = "";
        try {
            obj.put("cmd", 1010);
            obj.put("seq", seq);
            obj.put("uid", uid);
            obj.put("appId", appId);
            obj.put("channelId", channelId);
            obj.put("sid", sid);
            obj.put("ssid", ssid);
            obj.put("recvUid", recvUid);
            obj.put("expend", expend);
            obj.put("countryCode", countryCode);
            obj.put("clientVersion", clientVersion);
            obj.put("version", version);
            jsonStr = obj.toString();
        } catch (JSONException e) {
            GiftLogger.error("LiveRoomPropsIdRequest", "constructPSCIMessageRequest error.", e);
        }
        requestData = new ProtocolData(protocolType, 1010, appId, uid, seq, "", jsonStr);
    }
}
