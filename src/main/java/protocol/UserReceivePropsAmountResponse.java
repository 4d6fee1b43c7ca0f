/*
 * Turns the gifts a user received, taken from a JSON reply's "propsList", into GiftInfo entries,
 * each stamped with the inherited appId and channelId, which getUsedChannel also returns.
 */
package protocol;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import tv.athena.gift.base.baseapi.protocolbase.ResponseData;
import tv.athena.gift.core.giftapi.bean.GiftInfo;

/**
 * The gifts a user has received (reply 2006 to 1006): "propsList" holds each gift's propsId,
 * name and count.
 */
public class UserReceivePropsAmountResponse extends ResponseData {
    private List<GiftInfo> giftList = new ArrayList<>();

    public UserReceivePropsAmountResponse(String jsonStr) {
        parserResponse(jsonStr);
    }

    @Override
    protected void read(JSONObject json) {
        JSONArray array = json.optJSONArray("propsList");
        // A missing array leaves the list empty, entries that are not objects are skipped, and
        // each new read appends to what giftList already holds.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                GiftInfo giftInfo = new GiftInfo();
                giftInfo.propsId = obj.optInt("propsId");
                // Absent fields give an empty name and a count of 0.
                giftInfo.name = obj.optString("name", "");
                giftInfo.count = obj.optInt("count");
                giftInfo.appId = appId;
                giftInfo.usedChannel = channelId;
                giftList.add(giftInfo);
            }
        }
    }

    public int getUsedChannel() {
        return channelId;
    }

    public List<GiftInfo> getGiftList() {
        return giftList;
    }
}
