// Stand-in for the host app's state store access (com.yy.mobile.dreamer.baseapi.model.store, imported
// as DialogManager): the one DreamerState the store holds.
package com.yy.mobile.dreamer.baseapi.model.store

object DialogManager {

    /** The store itself, as callers reach it through DialogManager.INSTANCE. */
    val INSTANCE: DialogManager get() = this

    @JvmStatic
    fun getState(): DreamerState = Store.store.state
}
