package protocol;

import org.json.JSONObject;

import tv.athena.gift.base.baseapi.protocolbase.ResponseData;

/**
 * The reply to a gift sent to several users (reply 2042 to 1042): the gift, count and sender,
 * the expand data and the url of a payment to confirm. Its result is read as getCode.
 */
public class SendGiftToMultiUserResponse extends ResponseData {
    private int propsId;
    private int count;
    private long senderUid;
    private String senderNickname = "";
    private String confirmUrl = "";

    public SendGiftToMultiUserResponse(String jsonStr) {
        parserResponse(jsonStr);
    }

    @Override
    protected void read(JSONObject json) {
        propsId = json.optInt("propsId");
        count = json.optInt("count");
        senderUid = json.optLong("senderuid");
        senderNickname = json.optString("sendernickname", "");
        confirmUrl = json.optString("confirmUrl", "");
    }

    public int getPropsId() {
        return propsId;
    }

    public int getCount() {
        return count;
    }

    public long getSenderUid() {
        return senderUid;
    }

    public String getSenderNickname() {
        return senderNickname;
    }

    public String getExpend() {
        return expand;
    }

    public String getConfirmUrl() {
        return confirmUrl;
    }
}
