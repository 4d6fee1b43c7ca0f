/*
 * Parses the JSON reply to a use-item call into private fields at construction and exposes them
 * through getters. Missing keys fall back to defaults, with result defaulting to -1 so that a
 * reply with no result code is not read as 0. Parse errors are logged and swallowed, leaving
 * fields at whatever values were set before the failure.
 */
package app.gift.protocol;

import org.json.JSONObject;

import log.GiftLogger;

public class UseItemResponse implements tv.athena.gift.base.baseapi.protocolbase.ProtocolResponse {

    private String seq;
    private long uid;
    private int result;
    private String message;
    private int propsId;

    private int count;
    private int appId;
    private long senderUid;
    private String senderNickname;
    private long recverUid;
    private String recverNickname;
    private long realRecverUid;
    private String realRecverNickname;
    private String expand;
    private String confirmUrl;
    /**
     * Read from "buyCount"; 0 when absent.
     */
    private int buyCount;

    /**
     * On malformed text the JSON constructor throws before any assignment, so result stays at the
     * Java default 0 rather than the -1 fallback, and all strings stay null.
     */
    public UseItemResponse(String jsonStr) {
        parserResponse(jsonStr);
    }

    public String getSeq() {
        return seq;
    }

    public long getUid() {
        return uid;
    }

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public int getPropsId() {
        return propsId;
    }

    public int getCount() {
        return count;
    }

    public int getAppId() {
        return appId;
    }

    public long getSenderUid() {
        return senderUid;
    }

    public String getSenderNickname() {
        return senderNickname;
    }

    public long getRecverUid() {
        return recverUid;
    }

    public String getRecverNickname() {
        return recverNickname;
    }

    public long getRealRecverUid() {
        return realRecverUid;
    }

    public String getRealRecverNickname() {
        return realRecverNickname;
    }

    public String getExpand() {
        return expand;
    }

    public String getConfirmUrl() {
        return confirmUrl;
    }

    public int getBuyCount() {
        return buyCount;
    }

    @Override
    public void parserResponse(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            seq = json.optString("seq", "");
            uid = json.optLong("uid", 0);
            // The -1 default tells a reply with no result code apart from one that sends an
            // explicit 0.
            result = json.optInt("result", -1);
            message = json.optString("message", "");
            propsId = json.optInt("propsId", 0);
            count = json.optInt("count", 0);
            appId = json.optInt("appId", 0);

            // The sender id key is camel case "senderUid", while the other user keys below are
            // lower case such as "recveruid".
            senderUid = json.optLong("senderUid", 0);
            senderNickname = json.optString("sendernickname", "");
            recverUid = json.optLong("recveruid", 0);
            recverNickname = json.optString("recvernickname", "");
            realRecverUid = json.optLong("realRecveruid", 0);
            realRecverNickname = json.optString("realRecvernickname", "");
            expand = json.optString("expand", "");
            // Empty string when the reply carries no "confirmUrl".
            confirmUrl = json.optString("confirmUrl", "");
            buyCount = json.optInt("buyCount", 0);
        } catch (Exception e) {
            GiftLogger.error("UseItemResponse", "parserResponse error.", e);
        }
    }

    @Override
    public String toString() {
        // Prints only a subset for logging; uid, the user ids, expand, confirmUrl and buyCount are
        // left out.
        return "UseItemResponse {" +
                "seq=" + seq +
                ", result=" + result +
                ", message=" + message +
                ", propsId=" + propsId +
                ", count=" + count +
                ", appId=" + appId +
                ", sendernickname=" + senderNickname +
                ", recvernickname=" + recverNickname +
                '}';
    }
}
