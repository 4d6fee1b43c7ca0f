package mediaevent;

/**
 * A user's voice arriving in or leaving the room's audio: uid is the speaker, state one of the
 * STATE_ values (arrive and start name the same state, as do leave and stop).
 */
public class AudioSpeakerInfo {
    public static final int STATE_LEAVE = 0;
    public static final int STATE_ARRIVE = 1;
    public static final int STATE_STOP = STATE_LEAVE;
    public static final int STATE_START = STATE_ARRIVE;

    public final long uid;
    public final int state;

    public AudioSpeakerInfo(long uid, int state) {
        this.uid = uid;
        this.state = state;
    }

    @Override
    public String toString() {
        return "AudioSpeakerInfo{uid=" + uid + ", state=" + state + "}";
    }
}
