package storecore;

import java.util.List;

/** Subscribed to a store: told its state after each dispatched action of the types it is interested in. */
public interface StoreSubscriber {
    void onStateChanged(StoreState storeState);

    List getInterestedActionTypes();
}
