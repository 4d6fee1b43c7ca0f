package tv.athena.gift.base.baseapi.protocolbase;

import org.json.JSONException;
import org.json.JSONObject;

import log.GiftLogger;

/**
 * A gift reply read from its JSON body: the fields every reply carries (seq, uid, result,
 * message, appId, channelId, expand), then the reply's own fields in read. A subclass's
 * constructor calls parserResponse. Malformed JSON is logged and leaves result -1.
 */
public abstract class ResponseData implements ProtocolResponse {
    public String seq = "";
    public long uid;
    public int result = -1;
    public String message = "";
    public int appId;
    public int channelId;
    public String expand = "";

    protected abstract void read(JSONObject json) throws JSONException;

    @Override
    public void parserResponse(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            seq = json.optString("seq", "");
            uid = json.optLong("uid", 0);
            result = json.optInt("result", -1);
            message = json.optString("message", "");
            appId = json.optInt("appId", 0);
            channelId = json.optInt("channelId", 0);
            expand = json.optString("expand", "");
            read(json);
        } catch (Exception e) {
            GiftLogger.error(getClass().getSimpleName(), "parserResponse error.", e);
        }
    }

    public String getSeq() {
        return seq;
    }

    public long getUid() {
        return uid;
    }

    @Override
    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public int getAppId() {
        return appId;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getExpand() {
        return expand;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{seq=" + seq + ", result=" + result + ", message=" + message
                + ", appId=" + appId + ", channelId=" + channelId + "}";
    }
}
