package leavechannel;

/** Asks the room to leave the channel; forced when the leave may not be declined. */
public class LeaveChannelRequestEvent {
    private final boolean force;

    public LeaveChannelRequestEvent(boolean force) {
        this.force = force;
    }

    public boolean isForce() {
        return force;
    }
}
