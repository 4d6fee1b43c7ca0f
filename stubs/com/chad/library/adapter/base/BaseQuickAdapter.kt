// Stand-in for BaseRecyclerViewAdapterHelper 3.x (com.chad.library), which no registry here serves:
// a RecyclerView adapter over a list of items that inflates one layout (or one per view type) and
// binds each item through the subclass's convert, with item and child click listeners, an empty
// view, header views before and footer views after the items and, for adapters that implement LoadMoreModule, paging.
package com.chad.library.adapter.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.module.BaseDraggableModule
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.lang.reflect.ParameterizedType

abstract class BaseQuickAdapter<T, VH : BaseViewHolder> @JvmOverloads constructor(
    @LayoutRes private val layoutResId: Int,
    data: MutableList<T>? = null
) : RecyclerView.Adapter<VH>() {

    companion object {
        const val EMPTY_VIEW = 0x10000555
        const val FOOTER_VIEW = 0x10000333
        const val HEADER_VIEW = 0x10000111
    }

    fun interface OnItemClickListener {
        fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
    }

    fun interface OnItemChildClickListener {
        fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
    }

    var data: MutableList<T> = data ?: arrayListOf()
        internal set

    var onItemClickListener: OnItemClickListener? = null
    var onItemChildClickListener: OnItemChildClickListener? = null
    private val childClickViewIds = LinkedHashSet<Int>()
    private var emptyLayout: FrameLayout? = null
    private var emptyView: View? = null

    internal var recyclerViewOrNull: RecyclerView? = null
        private set

    val recyclerView: RecyclerView
        get() = recyclerViewOrNull ?: throw IllegalStateException("Adapter is not attached to a RecyclerView")

    val context: Context
        get() = recyclerView.context

    val loadMoreModule: BaseLoadMoreModule? = if (this is LoadMoreModule) BaseLoadMoreModule(this) else null

    val draggableModule: BaseDraggableModule? = if (this is DraggableModule) BaseDraggableModule(this) else null

    protected abstract fun convert(holder: VH, item: T)

    protected open fun convert(holder: VH, item: T, payloads: List<Any>) {}

    // ---- data ----

    open fun getItem(position: Int): T = data[position]

    open fun getItemOrNull(position: Int): T? = data.getOrNull(position)

    open fun getItemPosition(item: T?): Int = if (item != null && data.isNotEmpty()) data.indexOf(item) else -1

    /** Takes the given list as the adapter's data. */
    open fun setNewInstance(list: MutableList<T>?) {
        if (list === data) return
        data = list ?: arrayListOf()
        loadMoreModule?.loadMoreComplete()
        notifyDataSetChanged()
    }

    /** Takes the given list (an ArrayList as it is, any other list as a copy) as the adapter's data. */
    @Deprecated("use setNewInstance", ReplaceWith("setNewInstance(data)"))
    open fun setNewData(data: List<T>?) = setNewInstance((data as? ArrayList<T>) ?: data?.toMutableList())

    /** Copies the given items into the adapter's data. */
    open fun setList(list: Collection<T>?) {
        if (list !== data) {
            data.clear()
            if (!list.isNullOrEmpty()) data.addAll(list)
        } else if (list != null) {
            val copy = ArrayList(list)
            data.clear()
            data.addAll(copy)
        }
        loadMoreModule?.loadMoreComplete()
        notifyDataSetChanged()
    }

    open fun setData(index: Int, data: T) {
        if (index >= this.data.size) return
        this.data[index] = data
        notifyItemChanged(headerLayoutCount + index)
    }

    open fun addData(data: T) {
        // Unlike the library, which calls notifyDataSetChanged when the list had been empty (or
        // becomes empty) so the empty view row is swapped, the addData and removeAt methods here
        // only notify the inserted or removed range.
        this.data.add(data)
        notifyItemInserted(headerLayoutCount + this.data.size - 1)
    }

    open fun addData(position: Int, data: T) {
        this.data.add(position, data)
        notifyItemInserted(headerLayoutCount + position)
    }

    open fun addData(newData: Collection<T>) {
        this.data.addAll(newData)
        notifyItemRangeInserted(headerLayoutCount + this.data.size - newData.size, newData.size)
    }

    open fun addData(position: Int, newData: Collection<T>) {
        this.data.addAll(position, newData)
        notifyItemRangeInserted(headerLayoutCount + position, newData.size)
    }

    open fun removeAt(position: Int) {
        if (position >= data.size) return
        data.removeAt(position)
        notifyItemRemoved(headerLayoutCount + position)
        notifyItemRangeChanged(headerLayoutCount + position, data.size - position)
    }

    open fun remove(data: T) {
        val index = this.data.indexOf(data)
        if (index == -1) return
        removeAt(index)
    }

    // ---- empty view ----

    fun setEmptyView(emptyView: View) {
        val layout = emptyLayout ?: FrameLayout(emptyView.context).also {
            it.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            emptyLayout = it
        }
        layout.removeAllViews()
        (emptyView.parent as? ViewGroup)?.removeView(emptyView)
        layout.addView(emptyView)
        this.emptyView = emptyView
        notifyDataSetChanged()
    }

    fun hasEmptyView(): Boolean = emptyView != null && data.isEmpty()

    // ---- header (one row before the items, holding the header views in order) ----

    private var headerLayout: LinearLayout? = null

    fun addHeaderView(view: View, index: Int = -1): Int {
        val layout = headerLayout ?: LinearLayout(view.context).also {
            it.orientation = LinearLayout.VERTICAL
            it.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            headerLayout = it
        }
        (view.parent as? ViewGroup)?.removeView(view)
        val at = if (index < 0 || index > layout.childCount) layout.childCount else index
        layout.addView(view, at)
        notifyDataSetChanged()
        return at
    }

    fun hasHeaderLayout(): Boolean = (headerLayout?.childCount ?: 0) > 0

    val headerLayoutCount: Int get() = if (hasHeaderLayout()) 1 else 0

    // ---- footer (one row after the items, holding the footer views in order) ----

    private var footerLayout: LinearLayout? = null

    fun addFooterView(view: View): Int {
        val layout = footerLayout ?: LinearLayout(view.context).also {
            it.orientation = LinearLayout.VERTICAL
            it.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            footerLayout = it
        }
        (view.parent as? ViewGroup)?.removeView(view)
        layout.addView(view)
        notifyDataSetChanged()
        return layout.childCount - 1
    }

    fun removeAllFooterView() {
        footerLayout?.removeAllViews()
        notifyDataSetChanged()
    }

    fun hasFooterLayout(): Boolean = (footerLayout?.childCount ?: 0) > 0

    // ---- listeners ----

    @JvmName("setOnItemClick")
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    @JvmName("setOnItemChildClick")
    fun setOnItemChildClickListener(listener: OnItemChildClickListener?) {
        onItemChildClickListener = listener
    }

    fun addChildClickViewIds(@IdRes vararg viewIds: Int) {
        viewIds.forEach { childClickViewIds.add(it) }
    }

    protected open fun bindViewClickListener(viewHolder: VH, viewType: Int) {
        onItemClickListener?.let {
            viewHolder.itemView.setOnClickListener { v ->
                val position = viewHolder.adapterPosition.let { if (it == RecyclerView.NO_POSITION) it else it - headerLayoutCount }
                if (position != RecyclerView.NO_POSITION) onItemClickListener?.onItemClick(this, v, position)
            }
        }
        onItemChildClickListener?.let {
            for (id in childClickViewIds) {
                viewHolder.itemView.findViewById<View>(id)?.setOnClickListener { v ->
                    val position = viewHolder.adapterPosition.let { if (it == RecyclerView.NO_POSITION) it else it - headerLayoutCount }
                    if (position != RecyclerView.NO_POSITION) onItemChildClickListener?.onItemChildClick(this, v, position)
                }
            }
        }
    }

    // ---- view holders ----

    protected open fun getDefItemCount(): Int = data.size

    protected open fun getDefItemViewType(position: Int): Int = super.getItemViewType(position)

    protected open fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): VH =
        createBaseViewHolder(parent, layoutResId)

    protected open fun createBaseViewHolder(parent: ViewGroup, @LayoutRes layoutResId: Int): VH =
        createBaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false))

    /** Makes the holder of the adapter's own holder class (its second type argument) for the view. */
    @Suppress("UNCHECKED_CAST")
    protected open fun createBaseViewHolder(view: View): VH {
        var type: Class<*>? = javaClass
        var holderClass: Class<*>? = null
        while (holderClass == null && type != null) {
            val generic = type.genericSuperclass
            if (generic is ParameterizedType) {
                holderClass = generic.actualTypeArguments.filterIsInstance<Class<*>>()
                    .firstOrNull { BaseViewHolder::class.java.isAssignableFrom(it) }
            }
            type = type.superclass
        }
        if (holderClass == null || holderClass == BaseViewHolder::class.java) return BaseViewHolder(view) as VH
        // Unlike the library, which builds an inner (non-static) holder class with the adapter as
        // its outer instance and falls back to a plain BaseViewHolder when reflection fails, this
        // needs a constructor taking only a View and lets any reflection error throw.
        val constructor = holderClass.getDeclaredConstructor(View::class.java)
        constructor.isAccessible = true
        return constructor.newInstance(view) as VH
    }

    protected open fun onItemViewHolderCreated(viewHolder: VH, viewType: Int) {}

    /**
     * Unlike the library, which adds one more row for the load-more view while its load-more
     * module shows it, this counts only the header row, the items and the footer row, and
     * getItemViewType never gives a load-more type.
     */
    override fun getItemCount(): Int =
        if (hasEmptyView()) 1 else headerLayoutCount + getDefItemCount() + if (hasFooterLayout()) 1 else 0

    override fun getItemViewType(position: Int): Int = when {
        hasEmptyView() -> EMPTY_VIEW
        position < headerLayoutCount -> HEADER_VIEW
        hasFooterLayout() && position == headerLayoutCount + getDefItemCount() -> FOOTER_VIEW
        else -> getDefItemViewType(position - headerLayoutCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        if (viewType == EMPTY_VIEW) {
            val layout = emptyLayout!!
            (layout.parent as? ViewGroup)?.removeView(layout)
            return createBaseViewHolder(layout)
        }
        if (viewType == FOOTER_VIEW || viewType == HEADER_VIEW) {
            val layout = (if (viewType == FOOTER_VIEW) footerLayout else headerLayout)!!
            (layout.parent as? ViewGroup)?.removeView(layout)
            return createBaseViewHolder(layout)
        }
        val holder = onCreateDefViewHolder(parent, viewType)
        bindViewClickListener(holder, viewType)
        draggableModule?.initView(holder)
        onItemViewHolderCreated(holder, viewType)
        return holder
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        if (holder.itemViewType == EMPTY_VIEW || holder.itemViewType == FOOTER_VIEW || holder.itemViewType == HEADER_VIEW) return
        loadMoreModule?.autoLoadMore(position)
        convert(holder, getItem(position - headerLayoutCount))
    }

    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        if (holder.itemViewType == EMPTY_VIEW || holder.itemViewType == FOOTER_VIEW || holder.itemViewType == HEADER_VIEW) return
        loadMoreModule?.autoLoadMore(position)
        convert(holder, getItem(position - headerLayoutCount), payloads)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerViewOrNull = recyclerView
        draggableModule?.attachToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        recyclerViewOrNull = null
    }
}
