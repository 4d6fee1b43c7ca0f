package protocolbase;

import com.yy.mobile.yyprotocol.core.PacketStream;
import com.yy.mobile.yyprotocol.core.Uint32;

/**
 * A message of a live-room service: its service id (max type) and uri (min type); subclasses
 * write their fields into a packet stream ({@link #toString(PacketStream)}) and read them back
 * ({@link #unString(PacketStream)}).
 */
public abstract class ProtocolRequest {
    private final Uint32 serviceId;
    private final Uint32 uri;

    protected ProtocolRequest(Uint32 serviceId, Uint32 uri) {
        this.serviceId = serviceId;
        this.uri = uri;
    }

    public Uint32 getMaxType() {
        return serviceId;
    }

    public Uint32 getMinType() {
        return uri;
    }

    public void toString(PacketStream stream) {
    }

    public void unString(PacketStream stream) {
    }
}
