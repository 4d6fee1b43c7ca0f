package tv.athena.gift.core.giftapi.bean;

/** Gift bags were added to the user's package (unicast). */
public class GiftBagAddMessage {
    public long uid;
    public long giftBagId;
    public String giftBagName = "";
    public long addCount;
    public String expand = "";

    @Override
    public String toString() {
        return "GiftBagAddMessage{uid=" + uid + ", giftBagId=" + giftBagId + ", giftBagName='" + giftBagName
                + "', addCount=" + addCount + "}";
    }
}
