package tv.athena.gift.core.giftapi.bean;

/** The server's answer to a sent gift: code, seq, the gift and count, sender and receivers. */
public class SendGiftResInfo {
    public int code;
    public String seq = "";
    public int propsId;
    public int count;
    public int appId;
    public long senderuid;
    public String sendernickname = "";
    public long recveruid;
    public String recvernickname = "";
    public long realRecveruid;
    public String realRecvernickname = "";
    public String expend = "";
    public String confirmUrl = "";
    public int buyCount;

    @Override
    public String toString() {
        return "SendGiftResInfo{code=" + code + ", seq='" + seq + "', propsId=" + propsId + ", count=" + count
                + ", senderuid=" + senderuid + ", recveruid=" + recveruid + ", buyCount=" + buyCount + "}";
    }
}
