package sessionevents;

/**
 * An admin put the mic queue under control (mute) or released it, with the first mic's time in seconds.
 */
public class MicMuteEventArgs extends MicStatusChangeEventArgs {

    private final long adminUid;
    private final boolean mute;
    private final int time;

    public MicMuteEventArgs(long channelId, int micEvtType, long adminUid, boolean mute, int time) {
        super(channelId, micEvtType);
        this.adminUid = adminUid;
        this.mute = mute;
        this.time = time;
    }

    public long getAdminUid() {
        return adminUid;
    }

    public boolean isMute() {
        return mute;
    }

    public int getTime() {
        return time;
    }
}
