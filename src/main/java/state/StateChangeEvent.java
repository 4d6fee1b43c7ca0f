package state;

/**
 * A state change posted for the state event handlers (the new state's name).
 */
public class StateChangeEvent {

    private final String state;

    public StateChangeEvent(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
