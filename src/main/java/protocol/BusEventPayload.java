package protocol;

import com.yy.mobile.yyprotocol.core.ProtoBody;
import com.yy.mobile.yyprotocol.core.Uint32;

/** A broadcast of the protocol bus: its type (max, min) and how it reads its body. */
public interface BusEventPayload {
    Uint32 getMaxType();

    Uint32 getMinType();

    void unString(ProtoBody body);
}
