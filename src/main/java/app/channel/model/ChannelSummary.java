/*
 * Read-only summary of one channel: a name, three ids, a count and a type string, all set by the
 * constructor.
 */
package app.channel.model;

public class ChannelSummary {

    /**
     * Predefined type values. The constructor accepts any string, so type is not limited to these
     * two.
     */
    public static final String TYPE_FIRST = "1";
    public static final String TYPE_SECOND = "2";
    /**
     * The empty and zero initializers are always replaced by the constructor. A null name or type
     * stays null.
     */
    private String name = "";
    private String type = "";
    private long sid = 0;
    private long subSid = 0;
    private long topSid = 0;
    private long count = 0;

    public ChannelSummary(final String name, final long sid, final long subSid, final long topSid, final long count, final String type) {
        this.name = name;
        this.sid = sid;
        this.subSid = subSid;
        this.topSid = topSid;
        this.count = count;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public long getSid() {
        return sid;
    }

    public long getSubSid() {
        return subSid;
    }

    public long getTopSid() {
        return topSid;
    }

    public long getCount() {
        return count;
    }
}
