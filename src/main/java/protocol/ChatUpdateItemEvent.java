package protocol;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import tv.athena.gift.base.baseapi.ProtocolType;
import tv.athena.gift.base.baseapi.protocolbase.RequestData;
import tv.athena.gift.core.giftapi.requestparam.SendGiftParamV2;

/**
 * The gift SDK's request that sends a gift to several users (cmd 1042; the reply is cmd 2042):
 * the gift and count, the sender, the receivers (uid, yyno, nickName), the payment fields and
 * newCmd, the caller's automatic-buy flag. Only the gift service's multi-user send uses this name
 * in this package.
 */
public class ChatUpdateItemEvent extends RequestData {
    public String seq = "";
    public long uid;
    public long sid;
    public long ssid;
    public int appId;
    public int channelId;
    public int propsId;
    public int count;
    public long senderUid;
    public String senderNickname;
    public String expand;
    public boolean newCmd;
    public String payGateOrderId;
    public String payWay;
    public String payAdditionInfo;
    public List<SendGiftParamV2.TargetUser> targetUsers;

    public ChatUpdateItemEvent(ProtocolType destProtocol) {
        super(destProtocol);
    }

    @Override
    public void constructPSCIMessageRequest() {
        JSONArray users = new JSONArray();
        if (targetUsers != null) {
            for (SendGiftParamV2.TargetUser user : targetUsers) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("uid", user.uid);
                    obj.put("yyno", user.yyNum);
                    obj.put("nickName", user.nickName);
                } catch (JSONException ignored) {
                    // only numbers that are not finite throw, and none are put
                }
                users.put(obj);
            }
        }
        buildRequest(1042, appId, uid, seq, "appId", appId, "channelId", channelId, "uid", uid, "sid", sid,
                "ssid", ssid, "propsId", propsId, "count", count, "senderuid", senderUid,
                "sendernickname", senderNickname, "expand", expand, "newCmd", newCmd,
                "payGateOrderId", payGateOrderId, "payWay", payWay, "payAdditionInfo", payAdditionInfo,
                "targetUsers", users);
    }
}
