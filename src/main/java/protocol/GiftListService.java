/*
 * Its caller fills the fields. constructPSCIMessageRequest then passes cmd 1048, appId, uid and
 * seq to buildRequest, followed by alternating field names and values; unlike the other gift
 * requests, no sid or ssid is sent.
 */
package protocol;

import tv.athena.gift.base.baseapi.ProtocolType;
import tv.athena.gift.base.baseapi.protocolbase.RequestData;

/** Asks for the rank entrance of the gift panel (cmd 1048; the reply is cmd 2048). */
public class GiftListService extends RequestData {
    public String seq = "";
    public int appId;
    public int channelId;
    public long uid;
    public String code;
    public String rtype;
    public String ctype;
    public boolean latest;
    public int size;
    public int timeParam;

    public GiftListService(ProtocolType destProtocol) {
        super(destProtocol);
    }

    @Override
    public void constructPSCIMessageRequest() {
        // code, rtype and ctype stay null unless the caller sets them, and are passed on as they
        // are.
        buildRequest(1048, appId, uid, seq, "appId", appId, "channelId", channelId, "uid", uid, "code", code,
                "rtype", rtype, "ctype", ctype, "latest", latest, "size", size, "timeParam", timeParam);
    }
}
