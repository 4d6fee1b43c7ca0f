package tv.athena.gift.base.baseapi.protocolbase;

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

    public byte[] marshall() {
        constructPSCIMessageRequest();
        ProtocolData data = getProtocolData();
        return data == null ? new byte[0] : data.marshall();
    }
}
