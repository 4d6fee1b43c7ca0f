// Stand-in for the host app's popup queue (com.yy.mobile.dreamer.util.PopupSequenceManager): keeps a room's popup
// tasks in order, for the pages named.
package com.yy.mobile.dreamer.util

import androidx.fragment.app.FragmentActivity

class PopupSequenceManager(val activity: FragmentActivity?) {
    val pages: MutableList<String> = mutableListOf()
    private val tasks = ArrayDeque<Any>()

    fun enqueue(task: Any) {
        if (!tasks.contains(task)) tasks.addLast(task)
    }

    fun remove(task: Any) {
        tasks.remove(task)
    }

    /** The tasks not yet shown, oldest first. */
    @Suppress("UNCHECKED_CAST")
    fun <T> remainingTasks(): List<T> = tasks.toList() as List<T>

    fun release() {
        tasks.clear()
    }
}
