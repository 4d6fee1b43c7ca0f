/*
 * Keeps a process-wide registry of MenuActionListener instances and passes each more-menu dispatch
 * to them in registration order, logging every call through LogInjectManager. All listeners share
 * one mutable actions list, so each sees changes made by those before it.
 */
package com.yy.dreamer.bottomsheet.interceptor

import com.baidu.yy.mobile.pandora.base.LogInjectManager

import channel.menu.factory.MenuAction

object MenuActionManager {
    private val listeners = mutableListOf<MenuActionListener>()

    fun addListener(listener: MenuActionListener) {
        LogInjectManager.info("Inject_MenuActionManager", arrayOf<Any?>("addListener", listener))
        // Duplicate adds are ignored, so a listener runs once per dispatch.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: MenuActionListener) {
        LogInjectManager.info("Inject_MenuActionManager", arrayOf<Any?>("removeListener", listener))
        listeners.remove(listener)
    }

    fun dispatchMoreAction(type: Int, actions: MutableList<MenuAction>) {
        LogInjectManager.info("Inject_MenuActionManager", arrayOf<Any?>("handleMoreAction", type, actions))
        for (listener in listeners) {
            listener.handleMoreAction(type, actions)
        }
    }

    fun clear() {
        LogInjectManager.info("Inject_MenuActionManager", arrayOf<Any?>("clear"))
        listeners.clear()
    }
}
