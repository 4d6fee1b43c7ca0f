package tv.athena.gift.core.giftapi.callbackresult;

import java.util.ArrayList;
import java.util.List;

import tv.athena.gift.core.giftapi.bean.GiftInfo;

/** The gifts of one channel's gift bar, with the versions and expand data they came with. */
public class LoadAllGiftResult {
    public int appId;
    public int channelId;
    public String expand = "";
    public String md5Version = "";
    public String compressData = "";
    public String propsDataMd5 = "";
    public String propsDataExpand = "";
    public List<GiftInfo> giftList = new ArrayList<>();

    @Override
    public String toString() {
        return "LoadAllGiftResult{appId=" + appId + ", channelId=" + channelId + ", md5Version='" + md5Version
                + "', propsDataMd5='" + propsDataMd5 + "', giftList=" + (giftList == null ? 0 : giftList.size()) + "}";
    }
}
