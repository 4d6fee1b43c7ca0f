/*
 * Decodes a notice that adds to a gift bag: a uid, bag id, bag name, added count and expand
 * string, read in that order. The values are exposed through getters, setters and JSON.
 */
package tv.athena.gift.signal.services.yymsg;

import log.GiftLogger;

import app.gift.serial.JsonUtils;

import androidx.annotation.Keep;

import java.io.Serializable;

import com.yy.mobile.yyprotocol.core.Unpack;

/**
 * 增加礼物包yy协议
 */
@Keep
public class SignalGiftBagAddMessage implements Serializable {

    /**
     * Only expand is public; the other fields are reached through the getters and setters below.
     */
    private long uid;
    private long giftBagId;
    private String giftBagName;
    private long addCount;
    public String expand;

    /**
     * On failure the error is logged under the tag GiftBagAddMessage, and fields after the failing
     * read stay 0 or null. So an addCount of 0 may mean the read never happened.
     */
    public SignalGiftBagAddMessage(Unpack popack) {
        try {
            this.uid = popack.popUint32().longValue();
            this.giftBagId = popack.popUint32().longValue();
            this.giftBagName = popack.popString16();
            this.addCount = popack.popUint32().longValue();
            this.expand = popack.popString16();
        } catch (Exception e) {
            GiftLogger.errorFormat("GiftBagAddMessage", e.getLocalizedMessage());
        }
    }

    public long getAddCount() {
        return this.addCount;
    }

    public String getExpand() {
        return this.expand;
    }

    public long getGiftBagId() {
        return this.giftBagId;
    }

    public String getGiftBagName() {
        return this.giftBagName;
    }

    public long getUid() {
        return this.uid;
    }

    public void setAddCount(long addCount) {
        this.addCount = addCount;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    public void setGiftBagId(long giftBagId) {
        this.giftBagId = giftBagId;
    }

    public void setGiftBagName(String giftBagName) {
        this.giftBagName = giftBagName;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String toJsonData() {
        return JsonUtils.toJson(this);
    }


}
