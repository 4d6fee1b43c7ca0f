package tv.athena.gift.core.giftapi.callbackresult;

import tv.athena.gift.core.giftapi.bean.SendGiftResInfo;

/** A sent gift (replies 2007/2009 and 2042): the channel and what the server answered. */
public class SendGiftResult {
    public int appId;
    public int channelId;
    public SendGiftResInfo resInfo = new SendGiftResInfo();

    @Override
    public String toString() {
        return "SendGiftResult{appId=" + appId + ", channelId=" + channelId + ", resInfo=" + resInfo + "}";
    }
}
