/*
 * A balance query: its public fields are set first, then constructPSCIMessageRequest hands them to
 * buildRequest.
 */
package app.gift.protocol;

import tv.athena.gift.base.baseapi.ProtocolType;
import tv.athena.gift.base.baseapi.protocolbase.RequestData;

/** Asks for the user's account balance (cmd 1005; the reply is cmd 2005). */
public class MyBalanceRequest extends RequestData {
    public String seq = "";
    public int appId;
    public int channelId;
    public long uid;
    public long sid;

    public MyBalanceRequest(ProtocolType destProtocol) {
        super(destProtocol);
    }

    @Override
    public void constructPSCIMessageRequest() {
        // appId and uid go in twice, once in the leading arguments and once among the named pairs.
        buildRequest(1005, appId, uid, seq, "appId", appId, "channelId", channelId, "uid", uid, "sid", sid);
    }
}
