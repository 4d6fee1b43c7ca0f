/*
 * Callback that receives a menu type and a mutable MenuAction list to edit.
 */
package com.yy.dreamer.bottomsheet.interceptor

import channel.menu.factory.MenuAction

interface MenuActionListener {
    fun handleMoreAction(type: Int, actions: MutableList<MenuAction>)
}
