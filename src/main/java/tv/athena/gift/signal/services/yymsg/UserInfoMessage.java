package tv.athena.gift.signal.services.yymsg;

import androidx.annotation.Keep;

import java.io.Serializable;

import com.yy.mobile.yyprotocol.core.Marshallable;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Unpack;

/**
 * A sender or receiver of a multi-user gift broadcast: uid (unsigned 32-bit), yy number and
 * nickname, read in that order like the user fields of UsedMessage.
 */
@Keep
public class UserInfoMessage implements Marshallable, Serializable {
    public long uid;
    public String yyno = "";
    public String nickName = "";

    @Override
    public void marshall(Pack pak) {

    }

    @Override
    public void unmarshall(Unpack unpack) {
        uid = unpack.popUint32().longValue();
        yyno = unpack.popString16();
        nickName = unpack.popString16();
    }

    @Override
    public String toString() {
        return "UserInfoMessage{uid=" + uid + ", yyno='" + yyno + "', nickName='" + nickName + "'}";
    }
}
