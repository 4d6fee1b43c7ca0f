/*
 * The constructor hands the JSON text to parserResponse, and read maps the object's fields onto
 * this class. The getters return the parsed values; the list getter returns the list field itself,
 * so callers share it.
 */
package protocol;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import tv.athena.gift.base.baseapi.protocolbase.ResponseData;
import tv.athena.gift.core.giftapi.bean.ShowPropItem;

/**
 * The gifts a channel shows (reply 2010 to 1010): the ids per tab ("showPropIdList"), the list's
 * md5Version and the md5 of the whole gift table (propDataMd5).
 */
public class PropsByAppIdResponse extends ResponseData {
    private String md5Version = "";
    private String propDataMd5 = "";
    private List<ShowPropItem> showPropIdList = new ArrayList<>();

    public PropsByAppIdResponse(String jsonStr) {
        parserResponse(jsonStr);
    }

    @Override
    protected void read(JSONObject json) {
        md5Version = json.optString("md5Version", "");
        propDataMd5 = json.optString("propDataMd5", "");
        JSONArray array = json.optJSONArray("showPropIdList");
        // A missing array leaves the list empty, and an element that is not an object is skipped.
        // A missing propsId or tabId reads as 0, so [{"propsId":5},3] yields one item with propsId
        // 5 and tabId 0.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                showPropIdList.add(new ShowPropItem(obj.optInt("propsId"), obj.optInt("tabId")));
            }
        }
    }

    public String getMd5Version() {
        return md5Version;
    }

    public String getPropDataMd5() {
        return propDataMd5;
    }

    public List<ShowPropItem> getShowPropIdList() {
        return showPropIdList;
    }
}
