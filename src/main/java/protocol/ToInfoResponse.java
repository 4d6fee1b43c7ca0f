package protocol;

import org.json.JSONObject;

import tv.athena.gift.base.baseapi.protocolbase.ResponseData;

/** Gift information about a receiver (reply 2001 to 1001), as the server writes it ("info"). */
public class ToInfoResponse extends ResponseData {
    private String info = "";

    public ToInfoResponse(String jsonStr) {
        parserResponse(jsonStr);
    }

    @Override
    protected void read(JSONObject json) {
        info = json.optString("info", "");
    }

    public String getInfo() {
        return info;
    }
}
