package tv.athena.gift.core.giftapi.callbackresult;

import java.util.ArrayList;
import java.util.List;

import tv.athena.gift.core.giftapi.bean.GiftInfo;

/** The whole gift table of a channel (reply 2075), with its compressed form and md5. */
public class GetPropsDataResult {
    public int appId;
    public int channelId;
    public List<GiftInfo> giftList = new ArrayList<>();
    public String expand = "";
    public String compressData = "";
    public String md5Version = "";
}
