// Stand-in for the host app's state store (com.yy.mobile.dreamer.baseapi.model.store.StoreHolder): the Store.
package com.yy.mobile.dreamer.baseapi.model.store;

public class StoreHolder {
    public static final Store instance = Store.store;
}
