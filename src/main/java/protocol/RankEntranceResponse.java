package protocol;

import org.json.JSONObject;

import tv.athena.gift.base.baseapi.protocolbase.ResponseData;

/** The room's rank entrance (reply 2048 to 1048), as the server writes it ("rankEntrance"). */
public class RankEntranceResponse extends ResponseData {
    private String rankEntrance = "";

    public RankEntranceResponse(String jsonStr) {
        parserResponse(jsonStr);
    }

    @Override
    protected void read(JSONObject json) {
        rankEntrance = json.optString("rankEntrance", "");
    }

    public String getRankEntrance() {
        return rankEntrance;
    }
}
