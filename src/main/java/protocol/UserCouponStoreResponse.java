/*
 * Collects the user's coupons from a JSON reply into a list: read turns each object of the "data"
 * array into a CouponStore, and isSuccess checks the inherited result code.
 */
package protocol;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import tv.athena.gift.base.baseapi.protocolbase.ResponseData;
import tv.athena.gift.core.giftapi.bean.CouponStore;

/** The user's coupons (reply 2047 to 1047): "data" holds one CouponStore each. */
public class UserCouponStoreResponse extends ResponseData {
    private List<CouponStore> data = new ArrayList<>();

    public UserCouponStoreResponse(String jsonStr) {
        parserResponse(jsonStr);
    }

    @Override
    protected void read(JSONObject json) {
        JSONArray array = json.optJSONArray("data");
        // A missing "data" array leaves the list empty, and entries that are not objects are
        // skipped.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                data.add(CouponStore.Companion.fromJson(obj));
            }
        }
    }

    public boolean isSuccess() {
        return result == 1;
    }

    /**
     * Returns the list itself, not a copy.
     */
    public List<CouponStore> getData() {
        return data;
    }
}
