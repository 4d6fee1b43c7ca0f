/*
 * Converts a gift request between its fields and the UTF-8 JSON bytes the transport carries. The
 * field constructor and marshall go one way, and the byte constructor goes back using the same
 * seven keys, so marshalled bytes read back to equal values. serviceType is no constructor
 * argument; it is copied from the shared BaseApiConfig when the object is created.
 */
package tv.athena.gift.base.baseapi.protocolbase;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import tv.athena.gift.base.baseapi.BaseApiConfig;
import tv.athena.gift.base.baseapi.ProtocolType;

/**
 * One gift request as it is handed to the transport: its uri (cmd), app id, uid, seq, extra data
 * and JSON payload, written as UTF-8 JSON. Built by a request, or read back from those bytes.
 */
public class ProtocolData {
    private final ProtocolType protocolType;
    private int uri;
    private int appId;
    private long uid;
    private String seqId = "";
    private String extend = "";
    private String payload = "";
    /**
     * Read when each object is constructed, so a service type set later by BaseApiManager.init is
     * not seen by objects that already exist.
     */
    private int serviceType = BaseApiConfig.getConfig().serviceType;

    /**
     * Null seq, extend or payload become empty strings, so marshall never writes null for them.
     */
    public ProtocolData(ProtocolType protocolType, int uri, int appId, long uid, String seqId, String extend, String payload) {
        this.protocolType = protocolType;
        this.uri = uri;
        this.appId = appId;
        this.uid = uid;
        this.seqId = seqId == null ? "" : seqId;
        this.extend = extend == null ? "" : extend;
        this.payload = payload == null ? "" : payload;
    }

    /** Reads back the bytes that marshall wrote; unreadable bytes give an empty request (uri 0). */
    public ProtocolData(byte[] data, ProtocolType protocolType) {
        this.protocolType = protocolType;
        // Null data leaves every field at its default: uri 0, appId and uid 0, empty strings and
        // the config's service type.
        if (data == null) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(new String(data, StandardCharsets.UTF_8));
            uri = obj.optInt("uri", 0);
            appId = obj.optInt("appId", 0);
            uid = obj.optLong("uid", 0);
            seqId = obj.optString("seqId", "");
            extend = obj.optString("extend", "");
            payload = obj.optString("payload", "");
            // Falls back to the value already taken from the config, not to 0.
            serviceType = obj.optInt("serviceType", serviceType);
        } catch (JSONException e) {
            // The opt reads don't throw, so only parsing fails here; then no field has been read
            // and all of them keep their defaults.
            uri = 0;
        }
    }

    /**
     * Writes exactly the keys the byte constructor reads; on a JSONException the caller gets an
     * empty array, not an exception.
     */
    public byte[] marshall() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("uri", uri);
            obj.put("appId", appId);
            obj.put("uid", uid);
            obj.put("seqId", seqId);
            obj.put("extend", extend);
            obj.put("payload", payload);
            obj.put("serviceType", serviceType);
        } catch (JSONException e) {
            return new byte[0];
        }
        return obj.toString().getBytes(StandardCharsets.UTF_8);
    }

    public ProtocolType getProtocolType() {
        return protocolType;
    }

    public int getUri() {
        return uri;
    }

    public int getAppId() {
        return appId;
    }

    public long getUid() {
        return uid;
    }

    public String getSeqId() {
        return seqId;
    }

    public String getExtend() {
        return extend;
    }

    public String getPayload() {
        return payload;
    }

    public int getServiceType() {
        return serviceType;
    }
}
