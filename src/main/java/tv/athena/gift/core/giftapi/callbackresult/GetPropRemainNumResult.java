package tv.athena.gift.core.giftapi.callbackresult;

import java.util.HashMap;
import java.util.Map;

/** How many of each limited gift the user may still send (reply 2087), per props id. */
public class GetPropRemainNumResult {
    public int appId;
    public int channelId;
    public int limitCycle;
    public int limitType;
    public Map<Integer, Integer> propRemainMap = new HashMap<>();

    @Override
    public String toString() {
        return "GetPropRemainNumResult{appId=" + appId + ", channelId=" + channelId + ", limitCycle=" + limitCycle
                + ", limitType=" + limitType + ", propRemainMap=" + propRemainMap + "}";
    }
}
