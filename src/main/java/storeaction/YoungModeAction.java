package storeaction;

/** Dispatched when the young (teenager) mode is turned on or off. */
public class YoungModeAction {
    private final boolean on;

    public YoungModeAction(boolean on) {
        this.on = on;
    }

    public boolean isOn() {
        return on;
    }
}
