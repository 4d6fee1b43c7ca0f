package tv.athena.gift.core.giftapi.bean;

import java.util.ArrayList;
import java.util.List;

/** A channel's cached gift table: the gifts, and the expand data and md5 they were stored with. */
public class AllGiftCacheInfo {
    public List<GiftInfo> allGiftInfoList = new ArrayList<>();
    public String proDataExpand = "";
    public String propDataMd5 = "";
}
