package com.yy.mobile.plugin.fennero.core.alvoria.queue

/**
 * The slide queue of channels: a ring ([CycleQueue]) with a current item. [next] and [previous]
 * look at the neighbours of the current item without moving.
 */
class AlvoRiaQueue<T> {
    private val queue = CycleQueue<T>()

    fun current(): T? = queue.getCurrent()

    fun next(): T? = queue.getNext()

    fun previous(): T? = queue.getPrev()

    fun size(): Int = queue.getSize()

    operator fun iterator(): ListIterator<T> = queue.listIterator()

    fun clear() = queue.clear()

    /** Replaces the items with [items]; [current] becomes the current item (the first one when absent). */
    fun reset(current: T?, items: Collection<T>) = queue.setupData(current, items)
}
