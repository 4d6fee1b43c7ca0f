package entevent;

import com.garvato.core.ent.v2.ProtocolContext;

import entprotocol.VideoPlayStatusEvent;

/**
 * Posted when a message of the entertainment protocol arrives: the message and the context it came
 * with.
 */
public class LoginUserHelper {
    private final VideoPlayStatusEvent message;
    private final ProtocolContext context;

    public LoginUserHelper(VideoPlayStatusEvent message, ProtocolContext context) {
        this.message = message;
        this.context = context;
    }

    public VideoPlayStatusEvent getMessage() {
        return message;
    }

    /** The message, as getMessage. */
    public VideoPlayStatusEvent getProtocol() {
        return message;
    }

    public ProtocolContext getContext() {
        return context;
    }
}
