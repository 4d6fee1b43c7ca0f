/*
 * Keeps the pendant items shown in one FrameLayout as a list sorted by descending priority, then
 * descending id, and drives their insert, remove and expand animations. Each item reports
 * animation start and end back through the PendantAnimationListener callbacks, which count running
 * animations. While that count is above zero, insert, remove and removeAll are queued as pending
 * actions; expand is also queued while any action is waiting. After each animation ends, loopNext
 * first trims items beyond the limit, then runs the next queued action, or else tells the layout
 * listeners that layout has finished. Lifecycle events are forwarded to the registered layout
 * listeners.
 */
package com.yy.mobile.plugin.fennero.ui.components.pendant

import android.widget.FrameLayout
import com.yy.mobile.plugin.fennero.ui.components.quavidex.viewmodel.PendantPayload
import com.yy.mobile.util.log.Logger
import java.util.ArrayDeque
import java.util.concurrent.atomic.AtomicInteger
import com.yy.mobile.util.StringUtils2

/**
 * 挂件布局管理类
 * 自己管理view的添加，删除；维护需要展示的view的大小
 */
class LTPendantLayoutManager(
    private val container: FrameLayout
) : PendantAnimationListener {

    companion object {
        /**
         * Log tag shared by every message from this class.
         */
        private const val TAG = "#LTPendant# LTPendantLayoutManager"
        // 固定展示3个元素
        private const val MAX_PENDANT_ITEMS = 3
    }

    private val pendants = mutableListOf<LTPendantItem>()
    /**
     * Count of animations that have started and not yet ended, raised in onAnimationStart and
     * lowered in onAnimationEnd; zero means no animation is in progress.
     */
    private val runningAnimations = AtomicInteger(0)
    /**
     * FIFO queue of deferred operations, taken one at a time by loopNext; poll returns null when
     * it is empty.
     */
    private val pendingActions = ArrayDeque<PendingAction>()
    /**
     * Items given to preloadView that are not yet in the layout; doInsertItem takes an item out of
     * this list once it is inserted.
     */
    private val preloadedItems = mutableListOf<LTPendantItem>()
    private val layoutListeners = mutableListOf<LayoutListener>()

    /**
     * Forwards each item event to every layout listener; on detach, the listeners are notified
     * before the item is destroyed.
     */
    private val mPendantLifecycle = object : PendantLifecycleListener {
        override fun onItemViewAttach(item: LTPendantItem) {
            layoutListeners.forEach {
                it.onItemViewAttach(item)
            }
        }

        override fun onItemViewDetach(item: LTPendantItem) {
            layoutListeners.forEach {
                it.onItemViewDetach(item)
            }
            item.destroy()
        }

        override fun onItemDataInsert(childrenSize: Int, item: LTPendantItem) {
            layoutListeners.forEach {
                it.onItemDataInsert(childrenSize, item)
            }
        }
    }

    private fun clearPreloadList() {
        // removeFirstOrNull takes the item out before destroy runs, so the loop ends even if
        // destroy throws; the catch lets the remaining items still be destroyed.
        while (preloadedItems.isNotEmpty()) {
            try {
                preloadedItems.removeFirstOrNull()?.destroy()
            } catch (e: Exception) {
                Logger.e(TAG, "clearPreloadList", e)
            }
        }
    }

    private fun doExpandItem(item: LTPendantItem, duration: Long, expandTime:Long, onFinish: () -> Unit) {
        // The item may have been removed while this expand waited in the queue.
        if (pendants.contains(item)) {
            Logger.d(TAG, "do expandItem $item")
            item.expand(this, duration, expandTime, onFinish)
        } else {
            Logger.i(TAG, "expand $item but is removed")
            // No animation starts on this path, so onFinish is called here and loopNext is called
            // so the queue keeps moving.
            onFinish()
            loopNext()
        }
    }

    private fun doInsertItem(item: LTPendantItem) {
        // A duplicate insert starts no animation, so loopNext is called to run the next queued
        // action.
        if (pendants.contains(item)) {
            Logger.i(TAG, "doInsertItem item:${item.id} exists，ignore...")
            loopNext()
            return
        }
        // Computed before adding, so that position is the item's index in the list after the add.
        val position = findInsertPosition(item)
        Logger.v(TAG, "insertItem id:%s position:%d priority:%d", item.id, position, item.priority)
        // 1、添加到数据集合
        pendants.add(position, item)
        preloadedItems.remove(item)
        mPendantLifecycle.onItemDataInsert(pendants.size, item)
        // 2、进行插入
        item.insertToPosition(container, position, this)
        // Every item after the new one has moved up by one index and is animated to that index.
        // The queue is not polled on this path; loopNext is called from onAnimationEnd.
        for (pendant in findItemsBehind(position)) {
            Logger.trace(TAG, "insertItem moveToPosition index:${pendants.indexOf(pendant)} priority:${pendant.priority}")
            // 之后的布局需要向右移动
            pendant.moveToPosition(container, pendants.indexOf(pendant), this)
        }
        mPendantLifecycle.onItemViewAttach(item)
    }

    private fun doRemoveItem(item: LTPendantItem) {
        val indexOf = pendants.indexOf(item)
        if (indexOf == -1) {
            Logger.i(TAG, "doRemoveItem item:${item.id} but not exists，ignore...")
            loopNext()
            return
        }
        // 1、先删除
        val pendant = pendants.removeAt(indexOf)
        // The detach notice, which also destroys the item, runs through the callback passed to
        // removeFromPosition.
        pendant.removeFromPosition(indexOf, this) {
            mPendantLifecycle.onItemViewDetach(pendant)
        }
        // Passing indexOf - 1 returns the items from indexOf onward, which are the ones that
        // shifted left. For indexOf 0 this is subList(0, size), which is all remaining items.
        for (pendantItem in findItemsBehind(indexOf - 1)) {
            Logger.trace(TAG, "removeItem moveToPosition index:${pendants.indexOf(pendantItem)} priority:${pendantItem.priority}")
            // 之后的布局依次前移
            pendantItem.moveToPosition(container, pendants.indexOf(pendantItem), this)
        }
    }

    /**
     * Returns the first index whose item ranks lower than the new one. For example, with
     * priorities [5, 3], a new priority of 4 gets index 1. With equal priorities, a higher id goes
     * first: an existing id 5 is passed over by a new id 7. When no item ranks lower, the new item
     * is appended.
     */
    private fun findInsertPosition(item: LTPendantItem): Int {
        pendants.forEachIndexed { index, pendant ->
            if (pendant.priority < item.priority) {
                return index
            } else if (pendant.priority == item.priority) {
                if (pendant.id < item.id) {
                    return index
                }
            }
        }
        return pendants.size
    }

    private fun findItemsBehind(position: Int): List<LTPendantItem> {
        if (position >= pendants.size) return emptyList()
        // For the last index this gives an empty sublist. The result is a view of pendants, not a
        // copy.
        return pendants.subList(position + 1, pendants.size)
    }

    private fun loopNext() {
        // Posting defers the check until after the current main-thread message, and
        // runningAnimations is read again when the posted block runs.
        container.post {
            if (runningAnimations.get() == 0) {
                // When an item beyond the limit is trimmed, the queued action is not taken in this
                // pass.
                if (!removeLastItem()) {
                    val action = pendingActions.poll()
                    if (action != null) {
                        Logger.d(TAG, "invoke ${action.descriptor} left actions:${pendingActions.size}")
                        action()
                    } else {
                        // Layout is reported finished only when no animation is running, nothing
                        // was trimmed, and the queue is empty.
                        layoutListeners.forEach { it.onLayoutFinished() }
                    }
                }
            }
        }
    }

    private fun removeAllItems() {
        while (pendants.isNotEmpty()) {
            pendants.removeFirstOrNull()?.let { item ->
                item.removeFromPosition(listener = this) {
                    mPendantLifecycle.onItemViewDetach(item)
                }
            }
        }
    }

    private fun removeLastItem(): Boolean {
        val lastIndex = pendants.size - 1
        // Only one item is trimmed per call, and it is the lowest-ranked one.
        if (pendants.size > MAX_PENDANT_ITEMS) {
            val lastItem = pendants.removeLast()
            lastItem.removeFromPosition(lastIndex, this) {
                mPendantLifecycle.onItemViewDetach(lastItem)
            }
            return true
        }
        return false
    }

    // 添加控件
    fun insertItem(item: LTPendantItem) {
        // Insert and remove wait only on running animations, not on queued actions.
        if (runningAnimations.get() > 0) { // TODO 队列数量限制
            pendingActions.add(
                PendingAction(item, "doInsertItem") {
                    it?.let { it1 -> doInsertItem(it1) }
                }
            )
            Logger.i(TAG, "insertItem $item but animation still running")
            return
        }
        doInsertItem(item)
    }

    fun preloadView(item: LTPendantItem) {
        item.preload(container)
        // An item already shown is preloaded but is not tracked for later cleanup.
        if (!pendants.contains(item)) {
            preloadedItems.add(item)
        }
    }

    // 删除控件
    fun removeItem(item: LTPendantItem) {
        if (runningAnimations.get() > 0) {
            pendingActions.add(
                PendingAction(item, "doRemoveItem") { it?.let { pending -> doRemoveItem(pending) } }
            )
            Logger.i(TAG, "doRemoveItem $item but animation still running")
        } else {
            doRemoveItem(item)
        }
    }

    // 展开
    fun expandItem(
        item: LTPendantItem, duration: Long, expandTime:Long, onFinish: () -> Unit
    ) {
        Logger.d(TAG, "expandItem $item")
        // isIdle also requires an empty queue, so an expand never jumps ahead of actions that are
        // already waiting.
        if (isIdle()) {
            doExpandItem(item, duration, expandTime, onFinish)
        } else {
            pendingActions.add(PendingAction(item, "doExpandItem") { it?.let { pending -> doExpandItem(pending, duration, expandTime, onFinish) } })
            Logger.i(TAG, "expandItem $item but animation still running")
        }
    }

    fun setPayload(payloadData: PendantPayload) {
        Logger.d(TAG, "setPayload id:${payloadData.pendantId} size:${pendants.size}")
        Logger.trace(TAG, "setPayload $payloadData")
        // Iterates over a copy, so changes to pendants during the loop do not break it.
        pendants.toList().forEach { item ->
            item.setPayload(payloadData)
        }
    }

    override fun onAnimationStart() {
        runningAnimations.incrementAndGet()
    }

    override fun onAnimationEnd() {
        runningAnimations.decrementAndGet()
        // 检查并处理队列中的操作
        loopNext()
    }

    /**
     * 其他控件位置变化
     */
    override fun onAnimationUpdate(item: LTPendantItem, width: Int) {
        // An item that is no longer in the list does not move the others.
        val indexOf = pendants.indexOf(item)
        if (indexOf == -1) {
            Logger.w(TAG, "onAnimationUpdate item not exists")
            return
        }
        // Only the items after the animating one are repositioned, each using the reported width.
        pendants.forEachIndexed { index, pendant ->
            if (indexOf < index) {
                pendant.updatePositionWidth(container, index, width)
            }
        }
    }

    /**
     * Returns the live list, so callers add or remove listeners directly on it.
     */
    fun getLayoutListeners(): MutableList<LayoutListener> {
        return layoutListeners
    }

    /**
     * View是否处于空闲状态
     */
    fun isIdle(): Boolean {
        return pendingActions.isEmpty() && runningAnimations.get() == 0
    }

    /**
     * Clears the queue and removes views directly, without removal animations, so detach and
     * destroy happen right away for every item.
     */
    fun clearAllItems() {
        Logger.d(TAG, "clearAllItems")
        clearPreloadList()
        pendingActions.clear()
        while (pendants.isNotEmpty()) {
            pendants.removeFirstOrNull()?.let { item ->
                item.removeView()
                mPendantLifecycle.onItemViewDetach(item)
            }
        }
    }

    fun findChildById(pendantId: Long): LTPendantItem? {
        // When no id matches, the first item is returned instead; null is returned only when
        // StringUtils2.isEmpty reports the list as empty.
        return pendants.firstOrNull { it.id == pendantId }
            ?: if (!StringUtils2.isEmpty(pendants)) {
                pendants[0]
            } else {
                null
            }
    }

    fun reloadIfNeed() {
        pendants.forEach { item -> item.reloadIfNeed() }
    }

    fun removeAll() {
        // Drops any queued work first, so after the current animations finish, removeAllItems is
        // the only action left to run.
        pendingActions.clear()
        if (runningAnimations.get() > 0) {
            pendingActions.add(PendingAction(null, "removeAllItems") { removeAllItems() })
            Logger.i(TAG, "removeAllItems but animation still running")
        } else {
            removeAllItems()
        }
    }

    fun updateItem(item: LTPendantItem): Boolean {
        // All items with a matching id are updated; the return value tells whether any were found.
        val filter = pendants.toList().filter {
            it.id == item.id
        }
        if (filter.isNotEmpty()) {
            filter.forEach { updateItem ->
                updateItem.update(item)
            }
            return true
        } else {
            return false
        }
    }
}
