package tv.athena.gift.base.baseapi.protocolbase;

import org.json.JSONException;
import org.json.JSONObject;

/** A gift unicast from the transport: its uri (cmd), JSON body, and the app and channel it is for. */
public class ProtocolMessage2 {
    private final String json;
    private final JSONObject jsonObject;
    private long cmd;

    public ProtocolMessage2(String json) {
        this.json = json == null ? "" : json;
        JSONObject parsed;
        try {
            parsed = new JSONObject(this.json);
        } catch (JSONException e) {
            parsed = new JSONObject();
        }
        this.jsonObject = parsed;
    }

    public void setCmd(long cmd) {
        this.cmd = cmd;
    }

    public long getUri() {
        return cmd;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    /** The app id of the body ("app_id", or "appid" as some messages spell it). */
    public int getAppId() {
        return jsonObject.has("app_id") ? jsonObject.optInt("app_id", 0) : jsonObject.optInt("appid", 0);
    }

    /** The used channel of the body ("used_channel", or "usedChannel"). */
    public int getChannelId() {
        return jsonObject.has("used_channel") ? jsonObject.optInt("used_channel", 0) : jsonObject.optInt("usedChannel", 0);
    }

    @Override
    public String toString() {
        return "ProtocolMessage2{cmd=" + cmd + ", json=" + json + "}";
    }
}
