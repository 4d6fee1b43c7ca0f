package tv.athena.gift.core.giftapi.callbackresult;

import java.util.ArrayList;
import java.util.List;

import tv.athena.gift.core.giftapi.bean.ShowPropItem;

/** Which gifts a channel shows (reply 2010): the ids per tab and the md5 of the whole gift table. */
public class GetPropsByAppIdResult {
    public int appId;
    public int channelId;
    public String md5Version = "";
    public String propDataMd5 = "";
    public List<ShowPropItem> showPropIdList = new ArrayList<>();
    public String expand = "";

    @Override
    public String toString() {
        return "GetPropsByAppIdResult{appId=" + appId + ", channelId=" + channelId + ", md5Version='" + md5Version
                + "', propDataMd5='" + propDataMd5 + "', showPropIdList=" + showPropIdList + "}";
    }
}
