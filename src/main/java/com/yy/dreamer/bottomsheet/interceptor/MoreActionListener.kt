/*
 * Receives a row type with its menu actions from each dispatcher broadcast.
 */
package com.yy.dreamer.bottomsheet.interceptor

import channel.menu.factory.MenuAction

interface MoreActionListener {

    fun handleMoreAction(@RowType type: Int, actions: List<MenuAction>)
}
