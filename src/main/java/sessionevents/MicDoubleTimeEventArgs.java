package sessionevents;

/**
 * An admin doubled the first mic's time; time is its new length in seconds.
 */
public class MicDoubleTimeEventArgs extends MicStatusChangeEventArgs {

    private final long adminUid;
    private final long uid;
    private final int time;

    public MicDoubleTimeEventArgs(long channelId, int micEvtType, long adminUid, long uid, int time) {
        super(channelId, micEvtType);
        this.adminUid = adminUid;
        this.uid = uid;
        this.time = time;
    }

    public long getAdminUid() {
        return adminUid;
    }

    public long getUid() {
        return uid;
    }

    public int getTime() {
        return time;
    }
}
