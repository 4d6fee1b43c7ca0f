package tv.athena.gift.base.baseapi.protocolbase;

import org.json.JSONObject;

/**
 * A gift unicast from the transport: its uri (cmd) and JSON body like a broadcast, and the app
 * and channel it is for.
 */
public class ProtocolMessage2 extends BroadcastData {

    public ProtocolMessage2(String json) {
        super(json);
    }

    /** The app id of the body ("app_id", or "appid" as some messages spell it). */
    public int getAppId() {
        JSONObject json = getJsonObject();
        return json.has("app_id") ? json.optInt("app_id", 0) : json.optInt("appid", 0);
    }

    /** The used channel of the body ("used_channel", or "usedChannel"). */
    public int getChannelId() {
        JSONObject json = getJsonObject();
        return json.has("used_channel") ? json.optInt("used_channel", 0) : json.optInt("usedChannel", 0);
    }
}
