package tv.athena.gift.core.giftapi.callbackresult;

import java.util.ArrayList;
import java.util.List;

import tv.athena.gift.core.giftapi.bean.GiftInfo;

/** The user's package gifts (reply 2012): copies of the catalogue gifts with the user's counts. */
public class LoadPackageGiftResult {
    public int appId;
    public int channelId;
    public List<GiftInfo> packageGiftList = new ArrayList<>();
    public String expand = "";

    /** The package gifts, under the name the gift-list callers read. */
    public List<GiftInfo> getGiftList() {
        return packageGiftList;
    }
}
