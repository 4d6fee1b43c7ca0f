package channel;

import app.live.event.ChannelReporter;

/**
 * Posted when the channel's room is destroyed (closed by the server): the channel and its template.
 * It is also the room-destroyed event its other subscribers take (app.live.event.ChannelReporter).
 */
public class DestroyEvent extends ChannelReporter {

    public DestroyEvent(long topSid, long subSid, String templateId) {
        super(topSid, subSid, templateId);
    }
}
