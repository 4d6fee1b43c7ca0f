package app.gift.protocol;

import tv.athena.gift.base.baseapi.ProtocolType;
import tv.athena.gift.base.baseapi.protocolbase.RequestData;

/** Asks for a channel's whole gift table when its md5 differs from propsDataMd5 (cmd 1075; the reply is cmd 2075). */
public class GetPropsDataRequest extends RequestData {
    public String seq = "";
    public long uid;
    public int appId;
    public int channelId;
    public String expend = "";
    public String countryCode = "";
    public String propsDataMd5 = "";
    public String clientVersion = "";
    public int version;

    public GetPropsDataRequest(ProtocolType destProtocol) {
        super(destProtocol);
    }

    @Override
    public void constructPSCIMessageRequest() {
        buildRequest(1075, appId, uid, seq, "uid", uid, "appId", appId, "channelId", channelId, "expend", expend, "countryCode", countryCode, "propsDataMd5", propsDataMd5, "clientVersion", clientVersion, "version", version);
    }
}
