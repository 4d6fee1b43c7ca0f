// Stand-in for the host app's home store (com.yy.mobile.plugin.homeapi.store.HomeStoreRegistry): the host's state
// store, which the plug-in tells of changes; the actions it is given go to the host store's Dispatcher.
package com.yy.mobile.plugin.homeapi.store

import com.yy.mobile.dreamer.baseapi.model.store.Dispatcher

object HomeStoreRegistry {
    @JvmField
    val store = Dispatcher.INSTANCE
}
