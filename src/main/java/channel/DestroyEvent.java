package channel;

/**
 * Posted when the channel's room is destroyed (closed by the server): the channel and its template.
 */
public class DestroyEvent {

    private final long topSid;
    private final long subSid;
    private final String templateId;

    public DestroyEvent(long topSid, long subSid, String templateId) {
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
