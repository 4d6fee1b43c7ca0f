/*
 * Decodes a gift-bag update from an Unpack buffer: a currency count, a list of account entries, a
 * prop count, a list of user prop entries and an expand string. UnmarshalContainer fills both
 * lists using the entry classes. The result is exposed through getters, setters and JSON.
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
public class GiftBagUpdateMessage implements Serializable {

    public long currencyCount;
    /**
     * accountList and propList stay null if decoding fails before their list is created. After
     * that point they are non-null but may hold only the entries read before the failure.
     */
    public List<AccountMessage> accountList;
    public long propCount;
    public List<UserPropsMessage> propList;
    public String expand;


    // accountlist: accmessage;
    // propcount: uint32
    // proplist: user_props_message
    public GiftBagUpdateMessage(Unpack unpack) {
        try {
            this.currencyCount = unpack.popUint32().longValue();
            // Each list is created right before it is filled. The read order currencyCount,
            // accountList, propCount, propList, expand must match the wire exactly.
            accountList = new ArrayList<>();
            UnmarshalContainer.unmarshalColMarshallable(unpack, this.accountList, AccountMessage.class);
            // propCount is read as its own field between the two lists. Nothing here compares it
            // with propList.size().
            this.propCount = unpack.popUint32().longValue();
            propList = new ArrayList<>();
            UnmarshalContainer.unmarshalColMarshallable(unpack, this.propList, UserPropsMessage.class);
            this.expand = unpack.popString16();
        } catch (Exception e) {
            GiftLogger.errorFormat("GiftBagUpdateMessage", e.getLocalizedMessage());
        }
    }

    public List<AccountMessage> getAccountList() {
        return this.accountList;
    }

    public long getCurrencyCount() {
        return this.currencyCount;
    }

    public String getExpand() {
        return this.expand;
    }

    public long getPropCount() {
        return this.propCount;
    }

    public List<UserPropsMessage> getPropList() {
        return this.propList;
    }

    public void setAccountList(List<AccountMessage> accountList) {
        this.accountList = accountList;
    }

    public void setCurrencyCount(long currencyCount) {
        this.currencyCount = currencyCount;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    public void setPropCount(long propCount) {
        this.propCount = propCount;
    }

    public void setPropList(List<UserPropsMessage> propList) {
        this.propList = propList;
    }

    public String toJsonData() {
        return JsonUtils.toJson(this);
    }
}
