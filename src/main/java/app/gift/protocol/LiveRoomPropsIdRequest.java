package app.gift.protocol;

import tv.athena.gift.base.baseapi.ProtocolType;
import tv.athena.gift.base.baseapi.protocolbase.RequestData;

/** Asks which gifts a channel shows, per tab, and the md5 of the gift table (cmd 1010; the reply is cmd 2010). */
public class LiveRoomPropsIdRequest extends RequestData {
    public String seq = "";
    public long uid;
    public int appId;
    public int channelId;
    public long sid;
    public long ssid;
    public long recvUid;
    public String expend = "";
    public String countryCode = "";
    public String clientVersion = "";
    public int version;

    public LiveRoomPropsIdRequest(ProtocolType destProtocol) {
        super(destProtocol);
    }

    @Override
    public void constructPSCIMessageRequest() {
        buildRequest(1010, appId, uid, seq, "uid", uid, "appId", appId, "channelId", channelId, "sid", sid, "ssid", ssid, "recvUid", recvUid, "expend", expend, "countryCode", countryCode, "clientVersion", clientVersion, "version", version);
    }
}
