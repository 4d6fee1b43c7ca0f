/*
 * Adds to the mic queue change the uid of the user whose turn on the first mic ran out.
 */
package sessionevents;

/**
 * The first mic's time ran out.
 */
public class MicTimeoutEventArgs extends MicStatusChangeEventArgs {

    private final long uid;

    public MicTimeoutEventArgs(long channelId, int micEvtType, long uid) {
        super(channelId, micEvtType);
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }
}
