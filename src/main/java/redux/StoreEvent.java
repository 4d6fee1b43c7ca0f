package redux;

/** What a store emits after it took an action: the action. */
public class StoreEvent {
    public final Object action;

    public StoreEvent(Object action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return "StoreEvent{action=" + action + "}";
    }
}
