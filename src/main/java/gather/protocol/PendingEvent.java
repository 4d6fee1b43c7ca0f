/*
 * Pairs a received protocol message with the ProtocolContext it arrived in, so LivePluginReceiver
 * can save both together for delayed dispatch.
 */
package gather.protocol;

import entprotocol.VideoPlayStatusEvent;

import com.garvato.core.ent.v2.ProtocolContext;

public class PendingEvent {
    public VideoPlayStatusEvent message;
    public ProtocolContext context;

    public PendingEvent(VideoPlayStatusEvent message, ProtocolContext context) {
        this.message = message;
        this.context = context;
    }
}
