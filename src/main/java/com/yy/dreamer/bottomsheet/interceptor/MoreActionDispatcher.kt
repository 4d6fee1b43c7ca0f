/*
 * Broadcasts a row type and its menu actions to every registered listener, in registration order;
 * adding a listener already present does nothing, so each listener receives a dispatch at most
 * once.
 */
package com.yy.dreamer.bottomsheet.interceptor

import channel.menu.factory.MenuAction

object MoreActionDispatcher {
    private val listeners = mutableListOf<MoreActionListener>()

    fun addListener(listener: MoreActionListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: MoreActionListener) {
        listeners.remove(listener)
    }

    fun dispatchMoreAction(@RowType type: Int, actions: List<MenuAction>) {
        listeners.forEach { listener ->
            listener.handleMoreAction(type, actions)
        }
    }

    fun clearListeners() {
        listeners.clear()
    }
}
