package storeaction;

/** Dispatched to set the channel's data in the store. */
public class ChannelDataAction {
    private final Object data;

    public ChannelDataAction(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
