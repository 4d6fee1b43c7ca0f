// Stand-in for BaseRecyclerViewAdapterHelper 3.x (com.chad.library), which no registry here serves:
// the binder of one view type inside a BaseProviderMultiAdapter.
package com.chad.library.adapter.base.provider

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseItemProvider<T> {
    /**
     * This stub holds the adapter by a strong reference, while the library keeps it in a
     * WeakReference that getAdapter() reads.
     */
    internal var adapter: BaseProviderMultiAdapter<T>? = null

    val context: Context
        get() = adapter!!.context

    abstract val itemViewType: Int

    @get:LayoutRes
    abstract val layoutId: Int

    fun getAdapter(): BaseProviderMultiAdapter<T>? = adapter

    abstract fun convert(helper: BaseViewHolder, item: T)

    open fun convert(helper: BaseViewHolder, item: T, payloads: List<Any>) {}

    open fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    open fun onViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {}

    open fun onViewAttachedToWindow(holder: BaseViewHolder) {}

    open fun onViewDetachedFromWindow(holder: BaseViewHolder) {}

    open fun onClick(helper: BaseViewHolder, view: View, data: T, position: Int) {}

    open fun onChildClick(helper: BaseViewHolder, view: View, data: T, position: Int) {}
}
