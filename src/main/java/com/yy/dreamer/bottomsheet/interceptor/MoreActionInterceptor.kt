/*
 * Holds a shared list of MoreActionListener objects and hands the same type code and mutable
 * MenuAction list to each, in the order they were added.
 */
package com.yy.dreamer.bottomsheet.interceptor

import channel.menu.factory.MenuAction

/**
 * 管理所有更多操作的监听者
 */
object MoreActionInterceptor {

    private val listeners = mutableListOf<MoreActionListener>()

    fun addListener(listener: MoreActionListener) {
        // The contains check keeps each listener registered once, so each one is notified only
        // once per notifyMoreAction call.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: MoreActionListener) {
        listeners.remove(listener)
    }

    fun notifyMoreAction(type: Int, actions: MutableList<MenuAction>) {
        listeners.forEach { it.handleMoreAction(type, actions) }
    }

    fun clearListeners() {
        listeners.clear()
    }
}
