package tv.athena.gift.base.baseapi.protocolbase;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import tv.athena.gift.base.baseapi.ProtocolType;

/**
 * A gift reply from the transport: its JSON body as UTF-8 bytes, with the reply cmd and the seq
 * of the request it answers. Unreadable bytes give cmd 0, which no handler takes.
 */
public class ProtocolMessage {
    public int cmd;
    public String seq = "";
    private final String body;

    public ProtocolMessage(byte[] data) {
        body = data == null ? "" : new String(data, StandardCharsets.UTF_8);
        try {
            JSONObject obj = new JSONObject(body);
            cmd = obj.optInt("cmd", 0);
            seq = obj.optString("seq", "");
        } catch (JSONException e) {
            cmd = 0;
        }
    }

    /** The reply body the response classes read: its JSON text. */
    public String parse(ProtocolType protocolType) {
        return body;
    }

    @Override
    public String toString() {
        return "ProtocolMessage{cmd=" + cmd + ", seq=" + seq + "}";
    }
}
