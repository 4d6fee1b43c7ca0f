package channelevent;

/**
 * Posted while a channel join is under way: the channel being joined and its template.
 */
public class JoinChannelProgressEvent {

    private final long topSid;
    private final long subSid;
    private final String templateId;

    public JoinChannelProgressEvent(long topSid, long subSid, String templateId) {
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
