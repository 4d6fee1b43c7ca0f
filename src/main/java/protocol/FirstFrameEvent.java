package protocol;

import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Packet;
import com.yy.mobile.yyprotocol.core.ProtoBuffer;
import com.yy.mobile.yyprotocol.core.Uint32;

/**
 * A protocol message of the ent service: its service (max) type and message (min) type, and how
 * its body is written and read. A message writes and reads nothing until a subclass lays out its
 * fields in the form its transport uses.
 */
public class FirstFrameEvent {

    private final Uint32 maxType;
    private final Uint32 minType;

    public FirstFrameEvent(Uint32 maxType, Uint32 minType) {
        this.maxType = maxType;
        this.minType = minType;
    }

    public Uint32 getMaxType() {
        return maxType;
    }

    public Uint32 getMinType() {
        return minType;
    }

    public void toString(Packet pack) {
    }

    public void unString(Packet pack) {
    }

    public void toString(Pack pack) {
    }

    public void unString(Pack pack) {
    }

    public void toString(ProtoBuffer buffer) {
    }

    public void unString(ProtoBuffer buffer) {
    }
}
