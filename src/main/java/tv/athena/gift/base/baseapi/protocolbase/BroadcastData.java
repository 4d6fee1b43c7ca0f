package tv.athena.gift.base.baseapi.protocolbase;

import org.json.JSONException;
import org.json.JSONObject;

/** A gift broadcast from the transport: its uri (cmd) and JSON body. */
public class BroadcastData {
    private final String json;
    private final JSONObject jsonObject;
    private long cmd;

    public BroadcastData(String json) {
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

    /** The broadcast's uri: the cmd it arrived with. */
    public long getUri() {
        return cmd;
    }

    public JSONObject getJson() {
        return jsonObject;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    @Override
    public String toString() {
        return "BroadcastData{cmd=" + cmd + ", json=" + json + "}";
    }
}
