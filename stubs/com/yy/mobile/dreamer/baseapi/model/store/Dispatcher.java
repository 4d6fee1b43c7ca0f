// Stand-in for the host app's store dispatcher (com.yy.mobile.dreamer.baseapi.model.store.Dispatcher):
// applies each dispatched action to the store's state.
package com.yy.mobile.dreamer.baseapi.model.store;

public class Dispatcher {
    public static final Dispatcher INSTANCE = new Dispatcher();

    /** An action that changes the store's state. */
    public interface Action {
        void reduce(DreamerState state);
    }

    public void dispatch(Object action) {
        if (action instanceof Action) {
            synchronized (this) {
                ((Action) action).reduce(Store.store.getState());
            }
        }
    }
}
