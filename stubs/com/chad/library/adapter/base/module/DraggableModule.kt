// Stand-in for BaseRecyclerViewAdapterHelper 3.x (com.chad.library), which no registry here serves:
// dragging and swiping items. An adapter that implements DraggableModule
// gets a draggableModule whose ItemTouchHelper moves the items in the adapter's data and reports
// the drag to its OnItemDragListener; a toggle view, when set, starts the drag on touch.
package com.chad.library.adapter.base.module

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemDragListener
import java.util.Collections

interface DraggableModule

class BaseDraggableModule(private val adapter: BaseQuickAdapter<*, *>) {
    var isDragEnabled = false
    var isSwipeEnabled = false
    var isDragOnLongPressEnabled = true
    var toggleViewId = 0
    val itemTouchHelperCallback = DragAndSwipeCallback(this)
    val itemTouchHelper = ItemTouchHelper(itemTouchHelperCallback)
    private var dragListener: OnItemDragListener? = null
    private var dragging = false

    fun setOnItemDragListener(listener: OnItemDragListener?) {
        dragListener = listener
    }

    internal fun attachToRecyclerView(recyclerView: RecyclerView?) {
        itemTouchHelper.attachToRecyclerView(recyclerView)
    }

    @SuppressLint("ClickableViewAccessibility")
    internal fun initView(holder: RecyclerView.ViewHolder) {
        // With long press on, the library sets a long-click listener on the toggle view that
        // starts the drag; here the toggle view acts only when long press is off.
        if (!isDragEnabled || toggleViewId == 0) return
        holder.itemView.findViewById<View>(toggleViewId)?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN && !isDragOnLongPressEnabled) {
                itemTouchHelper.startDrag(holder)
                true
            } else {
                false
            }
        }
    }

    internal fun onItemDragStart(holder: RecyclerView.ViewHolder) {
        dragging = true
        dragListener?.onItemDragStart(holder, holder.adapterPosition)
    }

    internal fun onItemDragMoving(source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) {
        // The library takes off the header row count before using these as data indexes and
        // reporting them; here raw adapter positions are used, as in onItemDragStart and
        // onItemDragEnd.
        val from = source.adapterPosition
        val to = target.adapterPosition
        if (from < 0 || to < 0 || from >= adapter.data.size || to >= adapter.data.size) return
        if (from < to) {
            for (i in from until to) Collections.swap(adapter.data, i, i + 1)
        } else {
            for (i in from downTo to + 1) Collections.swap(adapter.data, i, i - 1)
        }
        adapter.notifyItemMoved(from, to)
        dragListener?.onItemDragMoving(source, from, target, to)
    }

    internal fun onItemDragEnd(holder: RecyclerView.ViewHolder) {
        if (!dragging) return
        dragging = false
        dragListener?.onItemDragEnd(holder, holder.adapterPosition)
    }

    internal fun onItemSwiped(holder: RecyclerView.ViewHolder) {
        val position = holder.adapterPosition
        if (position >= 0 && position < adapter.data.size) adapter.removeAt(position)
    }
}

class DragAndSwipeCallback(private val module: BaseDraggableModule) : ItemTouchHelper.Callback() {
    private var dragMoveFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
    private var swipeMoveFlags = ItemTouchHelper.END

    fun setDragMoveFlags(flags: Int) { dragMoveFlags = flags }

    fun setSwipeMoveFlags(flags: Int) { swipeMoveFlags = flags }

    override fun isLongPressDragEnabled(): Boolean = module.isDragEnabled && module.isDragOnLongPressEnabled

    override fun isItemViewSwipeEnabled(): Boolean = module.isSwipeEnabled

    /**
     * The library gives header, footer and empty rows no movement; here every row gets the same
     * flags.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(if (module.isDragEnabled) dragMoveFlags else 0, if (module.isSwipeEnabled) swipeMoveFlags else 0)

    override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        if (source.itemViewType != target.itemViewType) return false
        module.onItemDragMoving(source, target)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        module.onItemSwiped(viewHolder)
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) module.onItemDragStart(viewHolder)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        module.onItemDragEnd(viewHolder)
    }
}
