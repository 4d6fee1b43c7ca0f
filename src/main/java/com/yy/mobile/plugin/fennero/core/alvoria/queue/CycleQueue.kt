/*
 * Keeps an ordered list of items with a movable cursor whose steps wrap around: stepping past the
 * last item lands on the first, and stepping back from the first lands on the last. The cursor is
 * a node of the internal YYLinkedList. Every single-step move goes through nextNode or prevNode,
 * which fall back to the list's ends when the cursor is null or at an edge. setupData loads items
 * and places the cursor, the move and remove methods shift it, and the bulk adds grow either end
 * without moving it. Every method logs its name and arguments through LogInjectManager before
 * acting.
 */
package com.yy.mobile.plugin.fennero.core.alvoria.queue

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.log.Logger

class CycleQueue<T> {

    private val list = YYLinkedList<T>()
    /**
     * Cursor node. It is null when the list is empty or after clear, and then the next and prev
     * steps start from the first or last item.
     */
    private var current: YYLinkedList.Node<T>? = null

    fun getCurrent(): T? {
        LogInjectManager.info("Inject_CycleQueue", arrayOf<Any?>("current"))
        return current?.item
    }

    fun getCurrentNode(): YYLinkedList.Node<T>? {
        LogInjectManager.info("Inject_CycleQueue", arrayOf<Any?>("currentNode"))
        return current
    }

    fun getSize(): Int {
        LogInjectManager.info("Inject_CycleQueue", arrayOf<Any?>("getSize"))
        return list.size
    }

    /**
     * Walks from the head and returns the first item the predicate accepts, or null when none does
     * or the list is empty. The head is also tested before the loop, so block is called twice on
     * it when it rejects it.
     */
    fun findItem(block: (T) -> Boolean): T? {
        LogInjectManager.info("Inject_CycleQueue", arrayOf<Any?>("findItem", block))
        val first = list.first
        if (first != null && block(first.item)) {
            return first.item
        }
        var node: YYLinkedList.Node<T>? = list.first
        while (node != null) {
            if (block(node.item)) {
                return node.item
            }
            node = node.next
        }
        return null
    }

    /**
     * 获取下一个
     */
    fun getNext(): T? {
        LogInjectManager.info("Inject_CycleQueue", arrayOf<Any?>("getNext"))
        return nextNode()?.item
    }

    /**
     * 向后跳步
     */
    fun getNextByStep(step: Int = 0): T? {
        // The loop body runs step + 1 times and never moves current, so step 0 matches getNext.
        // With five items and the cursor on the last, step 2 goes last → first → second → third
        // and returns the third.
        LogInjectManager.info("Inject_CycleQueue", arrayOf<Any?>("getNextByStep", step))
        var result = current
        var i = 0
        do {
            result = (result?.next ?: list.first)
        } while (++i <= step)
        return result?.item
    }

    /**
     * 获取上一个
     */
    fun getPrev(): T? {
        LogInjectManager.info("Inject_CycleQueue", arrayOf<Any?>("getPrev"))
        return prevNode()?.item
    }

    /**
     * 向前跳步
     */
    fun getPrevByStep(step: Int = 0): T? {
        // Backward mirror of getNextByStep: with three items and the cursor on the first, step 1
        // goes first → last → second and returns the second item.
        LogInjectManager.info("Inject_CycleQueue", arrayOf<Any?>("getPrevByStep", step))
        var result = current
        var i = 0
        do {
            result = (result?.prev ?: list.last)
        } while (++i <= step)
        return result?.item
    }

    /**
     * Replaces all items with c and puts the cursor on the first node equal to cur, or on the head
     * when cur is null or not found. With an empty c the cursor stays null.
     */
    fun setupData(cur: T?, c: Collection<T>) {
        LogInjectManager.info("Inject_CycleQueue", arrayOf<Any?>("setupData", cur, c))
        current = null
        list.clear()
        list.addAll(c)
        current = (cur?.let { findNode(cur) } ?: list.first)
    }

    /**
     * Inserts d at the cursor's index, so it sits just before the old current, and makes d the
     * cursor: A,B,C with the cursor on B become A,d,B,C with the cursor on d. With no cursor, d
     * goes to the front and becomes the cursor.
     */
    fun addInfoReplaceCurrent(d: T) {
        LogInjectManager.info("Inject_CycleQueue", arrayOf<Any?>("addInfoReplaceCurrent", d))
        val cur = current
        if (cur != null) {
            var index = 0
            var node: YYLinkedList.Node<T>? = list.first
            while (node != null) {
                if (cur == node) {
                    list.add(index, d)
                    current = list.node(index)
                    return
                }
                index++
                node = node.next
            }
            // Reached only when the cursor node is not in the list, so control falls through to
            // the head insert below.
            Logger.w("CycleQueue", "addInfoReplaceCurrent 重置Current")
        }
        list.addFirst(d)
        current = list.first
    }

    fun clear() {
        LogInjectManager.info("Inject_CycleQueue", arrayOf<Any?>("clear"))
        current = null
        list.clear()
    }

    /**
     * 将下一个设置为当前
     */
    fun moveToNext(): T? {
        LogInjectManager.info("Inject_CycleQueue", arrayOf<Any?>("moveToNext"))
        current = nextNode()
        return current?.item
    }

    /**
     * 将上一个设置为当前
     */
    fun moveToPrev(): T? {
        LogInjectManager.info("Inject_CycleQueue", arrayOf<Any?>("moveToPrev"))
        current = prevNode()
        return current?.item
    }

    /**
     * 移除当前并向后移动到下一个
     * @return 返回 current
     */
    fun removeCurrentAndToNext(): T? {
        LogInjectManager.info("Inject_CycleQueue", arrayOf<Any?>("removeCurrentAndToNext"))
        // With no cursor there is nothing to remove, so null is returned and the list is left
        // untouched.
        val result = current ?: return null
        var item = moveToNext()
        // The next node equals the old one only when it was the only item, so the cursor is
        // cleared and null is returned rather than left on the removed node.
        if (current === result) {
            current = null
            item = null
        }
        // Unlinked only after the move, because the move reads the old node's links.
        list.unlink(result)
        return item
    }

    /**
     * 移除当前并向前移动到上一个
     * @return 返回 current
     */
    fun removeCurrentAndToPrev(): T? {
        // Same steps as removeCurrentAndToNext but backward, so removing the head moves the cursor
        // to the last item.
        LogInjectManager.info("Inject_CycleQueue", arrayOf<Any?>("removeCurrentAndToPrev"))
        val result = current ?: return null
        var item = moveToPrev()
        if (current === result) {
            current = null
            item = null
        }
        list.unlink(result)
        return item
    }

    fun listIterator(): ListIterator<T> {
        LogInjectManager.info("Inject_CycleQueue", arrayOf<Any?>("listIterator"))
        // An empty list yields an iterator over an empty list instead of calling
        // list.listIterator(0).
        return if (list.size <= 0) {
            listOf<T>().listIterator()
        } else {
            list.listIterator(0)
        }
    }

    /**
     * Prepends the collection in its own order and leaves the cursor where it is.
     */
    fun addFirstAll(collection: Collection<T>) {
        LogInjectManager.info("Inject_CycleQueue", arrayOf<Any?>("addFirstAll", collection))
        if (list.size <= 0) {
            list.addAll(collection)
        } else {
            list.addAll(0, collection)
        }
    }

    fun addLastAll(collection: Collection<T>) {
        LogInjectManager.info("Inject_CycleQueue", arrayOf<Any?>("addLastAll", collection))
        if (list.size <= 0) {
            list.addAll(collection)
        } else {
            list.addAll(list.size, collection)
        }
    }

    /**
     * Unlinks t without updating current.
     */
    fun removeNode(t: YYLinkedList.Node<T>) {
        LogInjectManager.info("Inject_CycleQueue", arrayOf<Any?>("removeNode", t))
        list.unlink(t)
    }

    fun nextNode(): YYLinkedList.Node<T>? {
        LogInjectManager.info("Inject_CycleQueue", arrayOf<Any?>("nextNode"))
        // Falls back to the head when there is no cursor or the cursor is the last node, which
        // produces the wrap. Null only for an empty list.
        return current?.next ?: list.first
    }

    fun prevNode(): YYLinkedList.Node<T>? {
        LogInjectManager.info("Inject_CycleQueue", arrayOf<Any?>("prevNode"))
        // Falls back to the tail when there is no cursor or the cursor is the head. Null only for
        // an empty list.
        return current?.prev ?: list.last
    }

    /**
     * Returns the first node whose item is == to item, or null.
     */
    private fun findNode(item: T): YYLinkedList.Node<T>? {
        LogInjectManager.info("Inject_CycleQueue", arrayOf<Any?>("find", item))
        if (list.first?.item == item) {
            return list.first
        }
        var node: YYLinkedList.Node<T>? = list.first
        while (node != null) {
            if (node.item == item) return node
            node = node.next
        }
        return null
    }

}
