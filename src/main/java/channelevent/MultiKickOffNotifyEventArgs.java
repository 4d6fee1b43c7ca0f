package channelevent;

/**
 * Posted when the server tells that another client of the user was kicked off: the user, the
 * reason as the server sent it, and the data that came with it.
 */
public class MultiKickOffNotifyEventArgs {
    private final long uid;
    private final byte[] reason;
    private final String data;

    public MultiKickOffNotifyEventArgs(long uid, byte[] reason, String data) {
        this.uid = uid;
        this.reason = reason;
        this.data = data;
    }

    public long getUid() { return uid; }
    public byte[] getReason() { return reason; }
    public String getData() { return data; }
}
