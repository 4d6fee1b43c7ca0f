// Stand-in for BaseRecyclerViewAdapterHelper 3.x (com.chad.library), which no registry here serves:
// an adapter that hands each item to the BaseItemProvider registered for its view type.
package com.chad.library.adapter.base

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseProviderMultiAdapter<T> @JvmOverloads constructor(
    data: MutableList<T>? = null
) : BaseQuickAdapter<T, BaseViewHolder>(0, data) {

    private val providers = SparseArray<BaseItemProvider<T>>()

    protected abstract fun getItemType(data: List<T>, position: Int): Int

    open fun addItemProvider(provider: BaseItemProvider<T>) {
        provider.adapter = this
        providers.put(provider.itemViewType, provider)
    }

    open fun getItemProvider(viewType: Int): BaseItemProvider<T>? = providers.get(viewType)

    override fun getDefItemViewType(position: Int): Int = getItemType(data, position)

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val provider = getItemProvider(viewType)
            ?: throw IllegalStateException("ViewType: $viewType no such provider found, please use addItemProvider() first!")
        return provider.onCreateViewHolder(parent, viewType).also { provider.onViewHolderCreated(it, viewType) }
    }

    override fun convert(holder: BaseViewHolder, item: T) {
        getItemProvider(holder.itemViewType)!!.convert(holder, item)
    }

    override fun convert(holder: BaseViewHolder, item: T, payloads: List<Any>) {
        getItemProvider(holder.itemViewType)!!.convert(holder, item, payloads)
    }

    /**
     * Unlike the library, no long click and none of the provider's own child click ids are bound
     * here; the library binds those when the adapter has no listener of that kind.
     */
    override fun bindViewClickListener(viewHolder: BaseViewHolder, viewType: Int) {
        super.bindViewClickListener(viewHolder, viewType)
        if (onItemClickListener == null) {
            viewHolder.itemView.setOnClickListener { v: View ->
                val position = viewHolder.adapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                // The library takes off the header row count before indexing data and passing the
                // position; here the raw adapter position is used.
                providers.get(viewType)?.onClick(viewHolder, v, data[position], position)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        getItemProvider(holder.itemViewType)?.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        getItemProvider(holder.itemViewType)?.onViewDetachedFromWindow(holder)
    }
}
