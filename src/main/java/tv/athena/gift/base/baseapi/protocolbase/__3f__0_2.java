package tv.athena.gift.base.baseapi.protocolbase;

import tv.athena.gift.base.baseapi.ProtocolType;

/**
 * A gift request under its short field names: __3f__0 is the protocol type and __3f__1 the
 * ProtocolData that constructPSCIMessageRequest builds.
 */
public abstract class __3f__0_2 extends RequestData {
    public ProtocolType __3f__0;
    public __3f__5_2 __3f__1;

    public __3f__0_2(ProtocolType protocolType) {
        super(protocolType);
        this.__3f__0 = protocolType;
    }

    @Override
    protected ProtocolData getProtocolData() {
        return __3f__1;
    }
}
