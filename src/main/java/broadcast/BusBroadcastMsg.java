package broadcast;

import com.yy.mobile.yyprotocol.core.ProtoBody;
import com.yy.mobile.yyprotocol.core.ProtoReader;
import com.yy.mobile.yyprotocol.core.Uint32;

import protocol.BusEventPayload;

/**
 * A multi-line chat broadcast of the bus: busInfo describes it, busData is the json of a
 * NewChannelMsgBroadcastRsp (NewChannelMsgCore reads both). Subclasses give the type pair.
 */
public abstract class BusBroadcastMsg implements BusEventPayload {

    private final Uint32 maxType;
    private final Uint32 minType;

    public String busInfo = "";

    public String busData = "";

    protected BusBroadcastMsg(Uint32 maxType, Uint32 minType) {
        this.maxType = maxType;
        this.minType = minType;
    }

    @Override
    public Uint32 getMaxType() {
        return maxType;
    }

    @Override
    public Uint32 getMinType() {
        return minType;
    }

    /** Reads busInfo, then busData. */
    @Override
    public void unString(ProtoBody body) {
        ProtoReader reader = new ProtoReader(body.getData());
        busInfo = reader.readString();
        busData = reader.readString();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{busInfo='" + busInfo + "', busData='" + busData + "'}";
    }
}
