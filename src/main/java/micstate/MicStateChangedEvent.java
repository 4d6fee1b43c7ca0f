package micstate;

/** Dispatched when the user's mic (own or group) became active or inactive. */
public class MicStateChangedEvent {
    private final boolean active;

    public MicStateChangedEvent(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
