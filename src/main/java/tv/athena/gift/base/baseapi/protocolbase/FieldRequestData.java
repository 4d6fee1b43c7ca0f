package tv.athena.gift.base.baseapi.protocolbase;

import tv.athena.gift.base.baseapi.ProtocolType;

/**
 * A gift request that keeps its parts in public fields: destProtocol is the protocol type and
 * protocolData the ProtocolData that constructPSCIMessageRequest builds.
 */
public abstract class FieldRequestData extends RequestData {
    public ProtocolType destProtocol;
    public FieldProtocolData protocolData;

    public FieldRequestData(ProtocolType protocolType) {
        super(protocolType);
        this.destProtocol = protocolType;
    }

    @Override
    protected ProtocolData getProtocolData() {
        return protocolData;
    }
}
