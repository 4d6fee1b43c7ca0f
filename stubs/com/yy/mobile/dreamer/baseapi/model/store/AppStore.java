// Stand-in for the host app's state store (com.yy.mobile.dreamer.baseapi.model.store.AppStore): the Store.
package com.yy.mobile.dreamer.baseapi.model.store;

public class AppStore {
    public static final Store store = Store.store;
}
