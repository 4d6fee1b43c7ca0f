package tv.athena.gift.core.giftapi.bean;

import java.util.ArrayList;
import java.util.List;

/** The user acquired a gift bag (unicast): the bag and the props it holds. */
public class GiftBagAcquireMessage {
    public long giftBagId;
    public String giftBagName = "";
    public List<GiftBagPropMessage> acquires = new ArrayList<>();
    public long acquireCount;
    public String expand = "";

    /** One prop of the bag and its count. */
    public static class GiftBagPropMessage {
        public int propId;
        public String propName = "";
        public int count;

        @Override
        public String toString() {
            return "GiftBagPropMessage{propId=" + propId + ", propName='" + propName + "', count=" + count + "}";
        }
    }

    @Override
    public String toString() {
        return "GiftBagAcquireMessage{giftBagId=" + giftBagId + ", giftBagName='" + giftBagName + "', acquires="
                + acquires + ", acquireCount=" + acquireCount + "}";
    }
}
