/*
 * Decodes a currency-charge notice from an Unpack buffer into public fields: uid, the amount and
 * currency figures, expand, channel, app id and an order id string. It also offers a JSON form for
 * passing the data on.
 */
package tv.athena.gift.signal.services.yymsg;

import app.gift.serial.JsonUtils;

import log.GiftLogger;

import androidx.annotation.Keep;

import java.io.Serializable;

import com.yy.mobile.yyprotocol.core.Unpack;

@Keep
public class CurrencyChargedMessage implements Serializable {

    public long uid;
    public long amount;
    public int currencyType;
    public long currencyAmount;

    public String expand;
    public long usedChannel;
    public int appid;
    public String chOrderId;


    /**
     * Reads eight fields in wire order. appid takes a full 32-bit field here, whereas the other
     * messages in this package read a 16-bit app id. On failure the error is logged under the tag
     * CurrencyChargeMessage, and unread fields stay 0 or null.
     */
    public CurrencyChargedMessage(Unpack unpack) {
        try {
            this.uid = unpack.popUint32().longValue();
            this.amount = unpack.popUint32().longValue();
            this.currencyType = unpack.popUint16().intValue();
            this.currencyAmount = unpack.popUint32().longValue();
            this.expand = unpack.popString16();
            this.usedChannel = unpack.popUint32().longValue();
            this.appid = unpack.popUint32().intValue();
            this.chOrderId = unpack.popString16();
        } catch (Exception e) {
            GiftLogger.errorFormat("CurrencyChargeMessage", e.getLocalizedMessage());
        }
    }

    /**
     * Getters and setters cover only uid, amount, currencyType, currencyAmount and expand.
     * usedChannel, appid and chOrderId are reached only through the public fields.
     */
    public long getAmount() {
        return this.amount;
    }

    public long getCurrencyAmount() {
        return this.currencyAmount;
    }

    public int getCurrencyType() {
        return this.currencyType;
    }

    public String getExpand() {
        return this.expand;
    }

    public long getUid() {
        return this.uid;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setCurrencyAmount(long currencyAmount) {
        this.currencyAmount = currencyAmount;
    }

    public void setCurrencyType(int currencyType) {
        this.currencyType = currencyType;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String toJsonData() {
        return JsonUtils.toJson(this);
    }
}
