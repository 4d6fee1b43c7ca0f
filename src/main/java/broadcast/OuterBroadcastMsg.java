package broadcast;

import com.yy.mobile.yyprotocol.core.Uint32;

/**
 * The multi-line chat broadcast of the bus outside rooms (the whole app).
 * The type pair is this tree's stand-in: the server's real numbers are not recorded here.
 */
public class OuterBroadcastMsg extends BusBroadcastMsg {

    public static final Uint32 BUS_EVENT_MAX_TYPE = new Uint32(9002);
    public static final Uint32 BUS_EVENT_MIN_TYPE = new Uint32(1);

    public OuterBroadcastMsg() {
        super(BUS_EVENT_MAX_TYPE, BUS_EVENT_MIN_TYPE);
    }
}
