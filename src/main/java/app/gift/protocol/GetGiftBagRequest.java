/*
 * A gift bag query: callers fill its public fields, then constructPSCIMessageRequest passes them
 * to the base class's buildRequest.
 */
package app.gift.protocol;

import tv.athena.gift.base.baseapi.ProtocolType;
import tv.athena.gift.base.baseapi.protocolbase.RequestData;

/** Asks for a gift bag's state for the user (cmd 1049; the reply is cmd 2049). */
public class GetGiftBagRequest extends RequestData {
    public String seq = "";
    public int appId;
    public long uid;
    public int usedChannel;
    public int giftPropId;
    public int currencyType;
    public int actId;

    public GetGiftBagRequest(ProtocolType destProtocol) {
        super(destProtocol);
    }

    @Override
    public void constructPSCIMessageRequest() {
        // After the command, appId, uid and seq, every field follows as a key name and then its
        // value.
        buildRequest(1049, appId, uid, seq, "appId", appId, "uid", uid, "usedChannel", usedChannel, "giftPropId", giftPropId, "currencyType", currencyType, "actId", actId);
    }
}
