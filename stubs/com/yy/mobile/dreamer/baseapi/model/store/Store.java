// Stand-in for the host app's state store (com.yy.mobile.dreamer.baseapi.model.store.Store): holds the one
// DreamerState that Dispatcher's actions change.
package com.yy.mobile.dreamer.baseapi.model.store;

public class Store {
    public static final Store store = new Store();

    private final DreamerState state = new DreamerState();

    public DreamerState getState() {
        return state;
    }
}
