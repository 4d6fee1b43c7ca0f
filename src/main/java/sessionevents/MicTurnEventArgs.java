package sessionevents;

/**
 * The mic turned to this user, for this many seconds.
 */
public class MicTurnEventArgs extends MicStatusChangeEventArgs {

    private final long uid;
    private final int time;

    public MicTurnEventArgs(long channelId, int micEvtType, long uid, int time) {
        super(channelId, micEvtType);
        this.uid = uid;
        this.time = time;
    }

    public long getUid() {
        return uid;
    }

    public int getTime() {
        return time;
    }
}
