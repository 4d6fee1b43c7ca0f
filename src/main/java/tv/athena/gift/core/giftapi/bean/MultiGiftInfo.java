/*
 * A plain data holder with no logic of its own. Its strings start empty and targetUsers starts as
 * an empty list, but giftComboInfo and giftInfo stay null until something sets them.
 */
package tv.athena.gift.core.giftapi.bean;

import java.util.ArrayList;
import java.util.List;

import tv.athena.gift.core.giftapi.requestparam.SendGiftParamV2;

/** A gift sent to several users at once (broadcast): the gift, sender, receivers and combo state. */
public class MultiGiftInfo {
    public String seq = "";
    public long uid;
    public int usedChannel;
    public int result;
    public String message = "";
    public int propsId;
    public int count;
    public int appId;
    public String senderUserInfoJson = "";
    public long senderUid;
    public String sendernickname = "";
    public String recverUserInfosJson = "";
    /**
     * toString calls size() on this list, so it must stay non-null.
     */
    public List<SendGiftParamV2.TargetUser> targetUsers = new ArrayList<>();
    public String expend = "";
    public GiftComboInfo giftComboInfo;
    public String confirmUrl = "";
    public GiftInfo giftInfo;

    @Override
    public String toString() {
        // Prints the receiver count rather than the receivers themselves, and prints giftComboInfo
        // through its own toString, or as null.
        return "MultiGiftInfo{seq='" + seq + "', usedChannel=" + usedChannel + ", result=" + result + ", propsId="
                + propsId + ", count=" + count + ", senderUid=" + senderUid + ", targetUsers=" + targetUsers.size()
                + ", giftComboInfo=" + giftComboInfo + "}";
    }
}
