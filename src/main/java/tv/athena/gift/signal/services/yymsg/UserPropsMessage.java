package tv.athena.gift.signal.services.yymsg;

import androidx.annotation.Keep;

import java.io.Serializable;

import com.yy.mobile.yyprotocol.core.Marshallable;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Unpack;

/**
 * One package gift of a package and wallet update: props id, pricing id and count (unsigned
 * 32-bit each). The field names are the JSON keys GiftMessageParser.parsePackageWalletUpdate
 * reads.
 */
@Keep
public class UserPropsMessage implements Marshallable, Serializable {
    public int propId;
    public int pricingId;
    public long count;

    @Override
    public void marshall(Pack pak) {

    }

    @Override
    public void unmarshall(Unpack unpack) {
        propId = unpack.popUint32().intValue();
        pricingId = unpack.popUint32().intValue();
        count = unpack.popUint32().longValue();
    }

    @Override
    public String toString() {
        return "UserPropsMessage{propId=" + propId + ", pricingId=" + pricingId + ", count=" + count + "}";
    }
}
