package tv.athena.gift.signal.services.yymsg;

import androidx.annotation.Keep;

import java.io.Serializable;

import com.yy.mobile.yyprotocol.core.Marshallable;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Unpack;

/**
 * One wallet account of a package and wallet update: currency type, amount, frozen flag, frozen
 * amount, expiring amount and its date, read in that order. The field names are the JSON keys
 * GiftMessageParser.parsePackageWalletUpdate reads.
 */
@Keep
public class AccountMessage implements Marshallable, Serializable {
    public int currencyType;
    public long amount;
    public int freezed;
    public long accountFrozen;
    public long expireAmount;
    public String expireDate = "";

    @Override
    public void marshall(Pack pak) {

    }

    @Override
    public void unmarshall(Unpack unpack) {
        currencyType = unpack.popUint32().intValue();
        amount = unpack.popInt64();
        freezed = unpack.popUint8();
        accountFrozen = unpack.popInt64();
        expireAmount = unpack.popInt64();
        expireDate = unpack.popString16();
    }

    @Override
    public String toString() {
        return "AccountMessage{currencyType=" + currencyType + ", amount=" + amount + ", freezed=" + freezed
                + ", accountFrozen=" + accountFrozen + ", expireAmount=" + expireAmount + ", expireDate='"
                + expireDate + "'}";
    }
}
