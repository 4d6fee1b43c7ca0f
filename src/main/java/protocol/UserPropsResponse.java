/*
 * Parses the user's held package gifts from a JSON reply into one UserProps: read stamps it with
 * the inherited appId, builds a PropsItem for each object of "propsList" and then sets the list.
 */
package protocol;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import tv.athena.gift.base.baseapi.protocolbase.ResponseData;
import tv.athena.gift.core.giftapi.bean.UserProps;

/** The user's package gifts (reply 2012 to 1012): each held gift's count and expiry ("propsList"). */
public class UserPropsResponse extends ResponseData {
    private UserProps userProps = new UserProps();

    public UserPropsResponse(String jsonStr) {
        parserResponse(jsonStr);
    }

    @Override
    protected void read(JSONObject json) {
        userProps.appId = appId;
        // A fresh list is assigned at the end, so a repeated read replaces the items instead of
        // adding to them; a missing array leaves the list empty.
        List<UserProps.PropsItem> items = new ArrayList<>();
        JSONArray array = json.optJSONArray("propsList");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                UserProps.PropsItem item = new UserProps.PropsItem();
                // Absent numbers read as 0, and an absent expireDate reads as an empty string.
                item.propsId = obj.optInt("propsId");
                item.count = obj.optInt("count");
                item.expireCount = obj.optInt("expireCount");
                item.expireDate = obj.optString("expireDate", "");
                item.showPropsId = obj.optInt("showPropsId");
                items.add(item);
            }
        }
        userProps.propsItemList = items;
    }

    public UserProps getUserProps() {
        return userProps;
    }
}
