package protocol;

import org.json.JSONObject;

import tv.athena.gift.base.baseapi.protocolbase.ResponseData;

/**
 * A gift bag's state for the user (reply 2049 to 1049): first charge, whether and how many times
 * it was bought, the bags ("giftBags") and the current activity's time and config, as the server
 * writes them.
 */
public class GiftBagResponse extends ResponseData {
    private int firstCharge;
    private int hasBuy;
    private int purchasedNum;
    private String giftBags = "";
    private long beginTime;
    private long endTime;
    private String currentActivityConf = "";

    public GiftBagResponse(String jsonStr) {
        parserResponse(jsonStr);
    }

    @Override
    protected void read(JSONObject json) {
        firstCharge = json.optInt("firstCharge");
        hasBuy = json.optInt("hasBuy");
        purchasedNum = json.optInt("purchasedNum");
        giftBags = json.optString("giftBags", "");
        beginTime = json.optLong("beginTime");
        endTime = json.optLong("endTime");
        currentActivityConf = json.optString("currentActivityConf", "");
    }

    public int getFirstCharge() {
        return firstCharge;
    }

    public int getHasBuy() {
        return hasBuy;
    }

    public int getPurchasedNum() {
        return purchasedNum;
    }

    public String getGiftBags() {
        return giftBags;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getCurrentActivityConf() {
        return currentActivityConf;
    }
}
