package micevent;

/** Posted when the user's own mic changes state: 1 open, 2 closed. */
public class MicStateEvent {
    public final int state;

    public MicStateEvent(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "MicStateEvent{state=" + state + "}";
    }
}
