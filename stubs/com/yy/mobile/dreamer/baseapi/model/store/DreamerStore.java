// Stand-in for the host app's state store (com.yy.mobile.dreamer.baseapi.model.store.DreamerStore): the
// Store, also reached as its sign-in part.
package com.yy.mobile.dreamer.baseapi.model.store;

public class DreamerStore {
    public static final Store INSTANCE = Store.store;

    public static final class LoginStore {
        public static final DreamerState state = Store.store.getState();
    }
}
