package protobase;

import com.google.protobuf.nano.MessageNano;
import com.yy.mobile.yyprotocol.core.Uint32;

import entprotocol.VideoPlayStatusEvent;

/**
 * A nano protobuf message of the entertainment protocol, known by its max and min type. A message
 * sent on its own gives its types; one carried inside another keeps type 0.
 */
public abstract class AudienceVideoElraRen extends MessageNano implements VideoPlayStatusEvent {

    @Override
    public Uint32 getMaxType() {
        return new Uint32(0);
    }

    @Override
    public Uint32 getMinType() {
        return new Uint32(0);
    }
}
