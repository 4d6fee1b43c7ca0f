/*
 * Wraps a request's seq and JSON payload, with the channel, uri and service type, into the UTF-8
 * JSON bytes put on the transport. All fields are final, so a packet is built once and then only
 * read.
 */
package tv.athena.gift.base.baseapi.protocolbase;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import tv.athena.gift.base.baseapi.ProtocolType;

/** The packet sent on the transport: channel, uri (cmd), service type, seq and the JSON payload. */
public class ProtocolPacket {
    private final ProtocolType protocolType;
    private final int uri;
    private final int serviceType;
    private final String seqId;
    private final String payload;

    /**
     * Null seq or payload become empty strings; a null protocolType is kept as is and handled by
     * marshall.
     */
    public ProtocolPacket(ProtocolType protocolType, int uri, int serviceType, String seqId, String payload) {
        this.protocolType = protocolType;
        this.uri = uri;
        this.serviceType = serviceType;
        this.seqId = seqId == null ? "" : seqId;
        this.payload = payload == null ? "" : payload;
    }

    public byte[] marshall() {
        JSONObject obj = new JSONObject();
        try {
            // A null type is written as an empty string; otherwise the constant's name, so SERVICE
            // goes out as "SERVICE".
            obj.put("protocolType", protocolType == null ? "" : protocolType.name());
            obj.put("uri", uri);
            obj.put("serviceType", serviceType);
            // The key here is seq, while ProtocolData writes the same value under seqId.
            obj.put("seq", seqId);
            obj.put("payload", payload);
        } catch (JSONException e) {
            return new byte[0];
        }
        return obj.toString().getBytes(StandardCharsets.UTF_8);
    }

    public int getUri() {
        return uri;
    }

    public String getSeqId() {
        return seqId;
    }
}
