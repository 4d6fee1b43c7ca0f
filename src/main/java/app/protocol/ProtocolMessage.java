package app.protocol;

import com.yy.mobile.yyprotocol.core.ProtocolBuffer;
import com.yy.mobile.yyprotocol.core.Uint32;

import entprotocol.VideoPlayStatusEvent;

/**
 * A message of an entertainment service: its service id (max type) and uri (min type); a request
 * writes its fields into the buffer ({@link #toString(ProtocolBuffer)}), a response reads them
 * back ({@link #unString(ProtocolBuffer)}).
 */
public abstract class ProtocolMessage implements VideoPlayStatusEvent {
    private final Uint32 serviceId;
    private final Uint32 uri;

    protected ProtocolMessage(Uint32 serviceId, Uint32 uri) {
        this.serviceId = serviceId;
        this.uri = uri;
    }

    @Override
    public Uint32 getMaxType() {
        return serviceId;
    }

    @Override
    public Uint32 getMinType() {
        return uri;
    }

    public void toString(ProtocolBuffer buff) {
    }

    public void unString(ProtocolBuffer buff) {
    }
}
