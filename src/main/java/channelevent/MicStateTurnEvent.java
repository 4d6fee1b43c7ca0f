package channelevent;

/** Posted when the mic turns to the next user: that user and the time the turn lasts. */
public class MicStateTurnEvent {
    private final long micUid;
    private final long time;

    public MicStateTurnEvent(long micUid, long time) {
        this.micUid = micUid;
        this.time = time;
    }

    public long getMicUid() {
        return micUid;
    }

    public long getTime() {
        return time;
    }
}
