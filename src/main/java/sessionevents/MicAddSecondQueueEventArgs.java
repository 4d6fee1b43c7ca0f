package sessionevents;

/**
 * An admin added a user to the second (chorus) queue, with the user's speaking time in seconds.
 */
public class MicAddSecondQueueEventArgs extends MicStatusChangeEventArgs {

    private final long adminUid;
    private final long uid;
    private final int time;

    public MicAddSecondQueueEventArgs(long channelId, int micEvtType, long adminUid, long uid, int time) {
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
