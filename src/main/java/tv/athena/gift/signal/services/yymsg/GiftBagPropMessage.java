/*
 * Holds one prop entry (id, name, count) that a container reader fills through unmarshall, as
 * SignalGiftBagAcquireMessage does for its acquires list.
 */
package tv.athena.gift.signal.services.yymsg;

import androidx.annotation.Keep;

import java.io.Serializable;

import com.yy.mobile.yyprotocol.core.Marshallable;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Unpack;

@Keep
public class GiftBagPropMessage implements Marshallable, Serializable {
    public long propId;
    /**
     * Starts as an empty string, so an entry that has not been unmarshalled still has a non-null
     * name.
     */
    public String propName = "";
    public long count;

    @Override
    public void marshall(Pack pak) {

    }

    /**
     * Pops the three fields in wire order with no error handling of its own, so any exception
     * reaches the code reading the list.
     */
    @Override
    public void unmarshall(Unpack unpack) {
        propId = unpack.popUint32().longValue();
        propName = unpack.popString16();
        count = unpack.popUint32().longValue();
    }

    @Override
    public String toString() {
        return "GiftBagPropMessage{" +
                "propId=" + propId +
                ", propName='" + propName + '\'' +
                ", count=" + count +
                '}';
    }
}
