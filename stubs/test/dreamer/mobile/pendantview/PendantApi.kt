// Stand-in for the pendant library's controller (test.dreamer.mobile.pendantview.PendantApi, also
// named PendantController): the pendants of one container and what they are requested for.
package test.dreamer.mobile.pendantview

import android.graphics.Rect

interface PendantApi<T> {
    /** Asks for the pendants of this request (under each of the names the callers use). */
    fun updateRequest(request: T)

    fun onFetchData(request: T) = updateRequest(request)

    fun requestData(request: T) = updateRequest(request)

    fun loadData(request: T) = updateRequest(request)

    /** Asks again for the pendants of the last request. */
    fun reload()

    fun refresh() = reload()

    fun insert(item: PendantItem)

    fun update(item: PendantItem)

    fun removeItem(id: String)

    fun removePendant(id: String) = removeItem(id)

    /** Drops every pendant shown. */
    fun reset()

    fun show()

    fun hide()

    fun close() = hide()

    /** Takes the pendants off their container; reStart puts them back. */
    fun destroy()

    fun release() = destroy()

    fun reStart()

    fun setDragBounds(bounds: Rect)

    fun setMargin(margin: Rect)

    /** The kind of pendant the container keeps showing. */
    fun setPendantType(type: String)

    fun isExpanded(): Boolean

    fun setExpandable(expandable: Boolean)

    fun setExpandState(expanded: Boolean)
}

typealias PendantController<T> = PendantApi<T>
