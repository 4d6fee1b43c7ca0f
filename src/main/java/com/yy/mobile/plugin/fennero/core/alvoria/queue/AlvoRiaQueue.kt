package com.yy.mobile.plugin.fennero.core.alvoria.queue

/**
 * The slide queue of channels: the ring [CycleQueue] with a current item, under the names the
 * slide data center uses. [next] and [previous] look at the neighbours of the current item without
 * moving.
 */
typealias AlvoRiaQueue<T> = CycleQueue<T>

fun <T> CycleQueue<T>.current(): T? = getCurrent()

fun <T> CycleQueue<T>.next(): T? = getNext()

fun <T> CycleQueue<T>.previous(): T? = getPrev()

fun <T> CycleQueue<T>.size(): Int = getSize()

operator fun <T> CycleQueue<T>.iterator(): ListIterator<T> = listIterator()

/** Replaces the items with [items]; [current] becomes the current item (the first one when absent). */
fun <T> CycleQueue<T>.reset(current: T?, items: Collection<T>) = setupData(current, items)

/** The first node of the queue (walked back from the current one), or null when it is empty. */
fun <T> CycleQueue<T>.head(): YYLinkedList.Node<T>? {
    // With no current item the next node is the first one.
    var node = getCurrentNode() ?: return nextNode()
    while (true) {
        node = node.prev ?: return node
    }
}

/** Unlinks [node]; the current item stays as it is. */
fun <T> CycleQueue<T>.remove(node: YYLinkedList.Node<T>) = removeNode(node)
