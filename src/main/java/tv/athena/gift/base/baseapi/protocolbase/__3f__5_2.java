package tv.athena.gift.base.baseapi.protocolbase;

import tv.athena.gift.base.baseapi.ProtocolType;

/** ProtocolData as the short-named requests build it (type, uri, app id, uid, seq, extra, payload). */
public class __3f__5_2 extends ProtocolData {
    public __3f__5_2(ProtocolType protocolType, int uri, int appId, long uid, String seqId, String extend, String payload) {
        super(protocolType, uri, appId, uid, seqId, extend, payload);
    }
}
