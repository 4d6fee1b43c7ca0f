package tv.athena.gift.core.giftapi.callbackresult;

import java.util.ArrayList;
import java.util.List;

import tv.athena.gift.core.giftapi.bean.GiftInfo;

/** The gifts a user has received and how many of each (reply 2006). */
public class LoadReceiveGiftAmountResult {
    public int appId;
    public int channelId;
    public List<GiftInfo> giftList = new ArrayList<>();
}
