package tv.athena.gift.core.giftapi.bean;

/** The end of a gift combo (broadcast): the gift, count, sender, receiver and final combo state. */
public class GiftComboFinishInfo {
    public int propsId;
    public int count;
    public int usedChannel;
    public long senderuid;
    public String sendernickname = "";
    public long recveruid;
    public String recvernickname = "";
    public int business_type;
    public String expend = "";
    public GiftComboInfo giftComboInfo;
    public GiftInfo giftInfo;

    @Override
    public String toString() {
        return "GiftComboFinishInfo{propsId=" + propsId + ", count=" + count + ", usedChannel=" + usedChannel
                + ", senderuid=" + senderuid + ", recveruid=" + recveruid + ", giftComboInfo=" + giftComboInfo + "}";
    }
}
