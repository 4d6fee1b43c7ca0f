/*
 * Builds the JSON body of a use-item call from public fields that the caller sets first.
 * constructPSCIMessageRequest chooses command 1007 or 1009 from newCmd, writes every field under
 * its wire key, and stores the result as a FieldProtocolData in protocolData. Fields set after
 * that call are not picked up unless it is called again.
 */
package app.gift.protocol;

import org.json.JSONException;
import org.json.JSONObject;

import log.GiftLogger;
import tv.athena.gift.base.baseapi.ProtocolType;

public class UseItemRequest extends tv.athena.gift.base.baseapi.protocolbase.FieldRequestData {
    public String seq;
    public long uid;
    public long sid;
    public long ssid;
    public int appId;
    public int usedChannel;
    public int propsId;
    public int count;

    public long senderUid;
    public String senderNickname;
    public long recverUid;
    public String recverNickname;
    public long realRecverUid;
    public String realRecverNickname;
    public long anchorUid;
    public String expand;
    public boolean newCmd; // true : 1009, false : 1007 

    public String payGateOrderId;
    public String payWay;
    public String payAdditionInfo;

    /**
     * Passes the target protocol to the base class; constructPSCIMessageRequest reads it back as
     * destProtocol.
     */
    public UseItemRequest(ProtocolType destProtocol){
        super(destProtocol);
    }

    @Override
    public void constructPSCIMessageRequest() {
        JSONObject obj = new JSONObject();
        // Stays empty if building the JSON fails, so protocolData is still created, just with an
        // empty body.
        String jsonStr = "";
        int cmd = 1007; // 使用礼物接口
        if (newCmd) {
            cmd = 1009;  // 使用礼物接口
        }
        try {
            obj.put("cmd", cmd);
            obj.put("seq", seq);
            obj.put("uid", uid);
            obj.put("sid", sid);
            obj.put("ssid", ssid);
            obj.put("appId", appId);
            obj.put("usedChannel", usedChannel);
            obj.put("propsId", propsId);
            obj.put("count", count);

            obj.put("senderuid", senderUid);
            // org.json drops a key whose value is null, so unset string fields are left out of the
            // body instead of sent as null.
            obj.put("sendernickname", senderNickname);

            // Wire keys for users are partly lower-case, such as "recveruid", and differ from the
            // field names.
            obj.put("recveruid", recverUid);
            obj.put("recvernickname", recverNickname);
            obj.put("realRecveruid", realRecverUid);
            obj.put("realRecvernickname", realRecverNickname);
            obj.put("anchorUid", anchorUid);
            obj.put("expand", expand);

            obj.put("payGateOrderId", payGateOrderId);
            obj.put("payWay", payWay);
            obj.put("payAdditionInfo", payAdditionInfo);

            jsonStr = obj.toString();
        } catch (JSONException e) {
            GiftLogger.error("UseItemRequest", "constructPSCIMessageRequest error.", e);
        }
        
        // cmd and appId go into the protocol header as well as the JSON body; the remaining header
        // arguments are fixed at 0 and empty strings.
        this.protocolData = new tv.athena.gift.base.baseapi.protocolbase.FieldProtocolData(destProtocol,cmd, appId, 0, "", "", jsonStr);
    }
}
