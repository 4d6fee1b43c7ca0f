package tv.athena.gift.base.baseapi.protocolbase;

import tv.athena.gift.base.baseapi.ProtocolType;

/** ProtocolData as a FieldRequestData builds it (type, uri, app id, uid, seq, extra, payload). */
public class FieldProtocolData extends ProtocolData {
    public FieldProtocolData(ProtocolType protocolType, int uri, int appId, long uid, String seqId, String extend, String payload) {
        super(protocolType, uri, appId, uid, seqId, extend, payload);
    }
}
