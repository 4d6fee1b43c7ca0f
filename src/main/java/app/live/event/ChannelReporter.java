package app.live.event;

/**
 * The channel's room has been destroyed (closed by the server): the channel and its template.
 * Every room-destroyed event (channel.DestroyEvent) is one of these, so subscribers of either are
 * told.
 */
public class ChannelReporter {

    private final long topSid;
    private final long subSid;
    private final String templateId;

    public ChannelReporter(long topSid, long subSid, String templateId) {
        this.topSid = topSid;
        this.subSid = subSid;
        this.templateId = templateId;
    }

    public long getTopSid() {
        return topSid;
    }

    public long getSubSid() {
        return subSid;
    }

    public String getTemplateId() {
        return templateId;
    }
}
