package tv.athena.gift.base.baseapi.protocolbase;

import org.json.JSONException;
import org.json.JSONObject;

import log.GiftLogger;
import tv.athena.gift.base.baseapi.ProtocolType;

/**
 * A gift request: a subclass fills its fields, builds its ProtocolData in
 * constructPSCIMessageRequest, and marshall gives the bytes the transport sends.
 */
public abstract class RequestData {
    protected final ProtocolType protocolType;
    protected ProtocolData requestData;

    public RequestData(ProtocolType protocolType) {
        this.protocolType = protocolType;
    }

    /** Builds the request's ProtocolData from its fields. */
    public abstract void constructPSCIMessageRequest();

    protected ProtocolData getProtocolData() {
        return requestData;
    }

    /**
     * Builds the request's ProtocolData from its cmd, seq and fields, given as key, value pairs
     * written into the JSON payload in that order.
     */
    protected void buildRequest(int cmd, int appId, long uid, String seq, Object... keyValues) {
        JSONObject obj = new JSONObject();
        String jsonStr = "";
        try {
            obj.put("cmd", cmd);
            obj.put("seq", seq);
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                obj.put((String) keyValues[i], keyValues[i + 1]);
            }
            jsonStr = obj.toString();
        } catch (JSONException e) {
            GiftLogger.error(getClass().getSimpleName(), "constructPSCIMessageRequest error.", e);
        }
        requestData = new ProtocolData(protocolType, cmd, appId, uid, seq, "", jsonStr);
    }

    public byte[] marshall() {
        constructPSCIMessageRequest();
        ProtocolData data = getProtocolData();
        return data == null ? new byte[0] : data.marshall();
    }
}
