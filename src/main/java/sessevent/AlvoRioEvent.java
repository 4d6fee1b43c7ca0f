package sessevent;

/** An event of a channel's mic queue (maixu), with the top channel it happened in. */
public class AlvoRioEvent {
    private final long topSid;

    public AlvoRioEvent(long topSid) {
        this.topSid = topSid;
    }

    public long getTopSid() {
        return topSid;
    }
}
