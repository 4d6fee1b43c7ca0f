/*
 * Gives callbacks for a pendant item's view attaching and detaching, and for its data being
 * inserted.
 */
package com.yy.mobile.plugin.fennero.ui.components.pendant

interface PendantLifecycleListener {
    fun onItemViewAttach(item: LTPendantItem)
    fun onItemViewDetach(item: LTPendantItem)
    fun onItemDataInsert(childrenSize: Int, item: LTPendantItem)
}
