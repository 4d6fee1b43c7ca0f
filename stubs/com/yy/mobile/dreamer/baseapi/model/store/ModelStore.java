// Stand-in for the host app's state store (com.yy.mobile.dreamer.baseapi.model.store.ModelStore): the Store.
package com.yy.mobile.dreamer.baseapi.model.store;

public class ModelStore {
    public static final Store instance = Store.store;
}
