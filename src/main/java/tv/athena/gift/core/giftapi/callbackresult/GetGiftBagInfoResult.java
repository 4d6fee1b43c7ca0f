package tv.athena.gift.core.giftapi.callbackresult;

/** A gift bag's state for the user (reply 2049): first charge, bought count and activity time. */
public class GetGiftBagInfoResult {
    public int firstCharge;
    public int hasBuy;
    public int purchasedNum;
    public String giftBags = "";
    public long beginTime;
    public long endTime;
    public String currentActivityConf = "";
}
