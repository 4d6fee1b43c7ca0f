package tv.athena.gift.core.giftapi.bean;

/** A gift sent in the channel (broadcast): the gift, count, sender, receiver and combo state. */
public class GiftBroInfo {
    public int propsId;
    public int count;
    public int usedChannel;
    public long senderuid;
    public String sendernickname = "";
    public long recveruid;
    public String recvernickname = "";
    public long realRecveruid;
    public String realRecvernickname = "";
    public int business_type;
    public String expend = "";
    public long props_currency_amount;
    public long used_time;
    public GiftComboInfo giftComboInfo;
    /** The catalogue gift, when the channel's cache has it. */
    public GiftInfo giftInfo;

    @Override
    public String toString() {
        return "GiftBroInfo{propsId=" + propsId + ", count=" + count + ", usedChannel=" + usedChannel
                + ", senderuid=" + senderuid + ", recveruid=" + recveruid + ", realRecveruid=" + realRecveruid
                + ", giftComboInfo=" + giftComboInfo + "}";
    }
}
