package protocol;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import tv.athena.gift.base.baseapi.protocolbase.ResponseData;

/**
 * How many of each limited gift the user may still send (reply 2087 to 1087): "propRemainMap"
 * maps each props id to its remaining count, for the limit's cycle and type.
 */
public class PropRemainNumResponse extends ResponseData {
    private int limitCycle;
    private int limitType;
    private Map<Integer, Integer> propRemainMap = new HashMap<>();

    public PropRemainNumResponse(String jsonStr) {
        parserResponse(jsonStr);
    }

    @Override
    protected void read(JSONObject json) {
        limitCycle = json.optInt("limitCycle");
        limitType = json.optInt("limitType");
        JSONObject map = json.optJSONObject("propRemainMap");
        if (map != null) {
            for (Iterator<String> keys = map.keys(); keys.hasNext(); ) {
                String key = keys.next();
                try {
                    propRemainMap.put(Integer.valueOf(key), map.optInt(key));
                } catch (NumberFormatException ignored) {
                    // a key that is no props id is skipped
                }
            }
        }
    }

    public int getLimitCycle() {
        return limitCycle;
    }

    public int getLimitType() {
        return limitType;
    }

    public Map<Integer, Integer> getPropRemainMap() {
        return propRemainMap;
    }
}
