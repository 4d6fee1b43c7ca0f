package com.yy.mobile.plugin.fennero.core.alvoria.queue

/**
 * Doubly linked list that hands out its nodes, so a queue can keep a node as its current position
 * and step from it (next/prev) or unlink it without searching.
 */
class YYLinkedList<T> {

    class Node<T>(
        var item: T,
        var prev: Node<T>?,
        var next: Node<T>?
    )

    var first: Node<T>? = null
        private set

    var last: Node<T>? = null
        private set

    var size: Int = 0
        private set

    fun clear() {
        var node = first
        while (node != null) {
            val next = node.next
            node.prev = null
            node.next = null
            node = next
        }
        first = null
        last = null
        size = 0
    }

    fun addFirst(item: T) {
        val old = first
        val node = Node(item, null, old)
        first = node
        if (old == null) last = node else old.prev = node
        size++
    }

    fun addLast(item: T) {
        val old = last
        val node = Node(item, old, null)
        last = node
        if (old == null) first = node else old.next = node
        size++
    }

    /** Inserts [item] at [index] (0..size); the node that was there comes after it. */
    fun add(index: Int, item: T) {
        checkPositionIndex(index)
        if (index == size) {
            addLast(item)
        } else {
            linkBefore(item, node(index))
        }
    }

    fun addAll(items: Collection<T>): Boolean = addAll(size, items)

    /** Inserts [items] in order starting at [index] (0..size). */
    fun addAll(index: Int, items: Collection<T>): Boolean {
        checkPositionIndex(index)
        if (items.isEmpty()) return false
        if (index == size) {
            items.forEach { addLast(it) }
        } else {
            val succ = node(index)
            items.forEach { linkBefore(it, succ) }
        }
        return true
    }

    /** The node at [index] (0 until size). */
    fun node(index: Int): Node<T> {
        if (index < 0 || index >= size) throw IndexOutOfBoundsException("index $index, size $size")
        return if (index < size / 2) {
            var node = first!!
            repeat(index) { node = node.next!! }
            node
        } else {
            var node = last!!
            repeat(size - 1 - index) { node = node.prev!! }
            node
        }
    }

    /** Removes [node] from the list and returns its item. */
    fun unlink(node: Node<T>): T {
        val prev = node.prev
        val next = node.next
        if (prev == null) first = next else prev.next = next
        if (next == null) last = prev else next.prev = prev
        node.prev = null
        node.next = null
        size--
        return node.item
    }

    /** A read-only iterator over the items, starting before the item at [index]. */
    fun listIterator(index: Int): ListIterator<T> {
        checkPositionIndex(index)
        return object : ListIterator<T> {
            private var nextNode: Node<T>? = if (index == size) null else node(index)
            private var nextIndex = index

            override fun hasNext(): Boolean = nextIndex < size

            override fun next(): T {
                val node = nextNode ?: throw NoSuchElementException()
                nextNode = node.next
                nextIndex++
                return node.item
            }

            override fun hasPrevious(): Boolean = nextIndex > 0

            override fun previous(): T {
                if (nextIndex <= 0) throw NoSuchElementException()
                val node = nextNode?.prev ?: last!!
                nextNode = node
                nextIndex--
                return node.item
            }

            override fun nextIndex(): Int = nextIndex

            override fun previousIndex(): Int = nextIndex - 1
        }
    }

    private fun linkBefore(item: T, succ: Node<T>) {
        val pred = succ.prev
        val node = Node(item, pred, succ)
        succ.prev = node
        if (pred == null) first = node else pred.next = node
        size++
    }

    private fun checkPositionIndex(index: Int) {
        if (index < 0 || index > size) throw IndexOutOfBoundsException("index $index, size $size")
    }
}
