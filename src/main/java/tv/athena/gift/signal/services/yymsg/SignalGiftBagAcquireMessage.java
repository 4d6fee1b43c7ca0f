/*
 * Decodes a gift-bag acquisition notice: the bag id and name, a list of acquired prop entries read
 * as GiftBagPropMessage, an acquire count, expand and an app id. It renders the result as JSON or
 * as a summary string.
 */
package tv.athena.gift.signal.services.yymsg;

import app.gift.serial.JsonUtils;

import log.GiftLogger;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;

@Keep
public class SignalGiftBagAcquireMessage implements Serializable {

    public long giftBagId;
    public String giftBagName;
    public List<GiftBagPropMessage> acquires;
    public long acquireCount;
    public String expand;
    public int appid;

    /**
     * appid is read with popInt straight into an int, unlike the 16-bit app id reads elsewhere in
     * this package. An exception thrown by any GiftBagPropMessage.unmarshall ends decoding at this
     * constructor's catch.
     */
    public SignalGiftBagAcquireMessage(Unpack unpack) {
        try {
            this.giftBagId = unpack.popUint32().longValue();
            this.giftBagName = unpack.popString16();
            acquires = new ArrayList<>();
            UnmarshalContainer.unmarshalColMarshallable(unpack, this.acquires, GiftBagPropMessage.class);
            this.acquireCount = unpack.popUint32().longValue();
            this.expand = unpack.popString16();
            this.appid = unpack.popInt();
        } catch (Exception e) {
            GiftLogger.errorFormat("SignalGiftBagAcquireMessage", e.getLocalizedMessage());
        }
    }

    public String toJsonData() {
        return JsonUtils.toJson(this);
    }

    @Override
    public String toString() {
        // Prints only the size of acquires. The null check covers a decode that failed before the
        // list was created, and in that case it prints 0.
        return "SignalGiftBagAcquireMessage{" +
                "giftBagId=" + giftBagId +
                ", giftBagName='" + giftBagName + '\'' +
                ", acquires=" + (acquires != null ? acquires.size() : 0) +
                ", acquireCount=" + acquireCount +
                ", expand='" + expand + '\'' +
                ", appid=" + appid +
                '}';
    }
}
