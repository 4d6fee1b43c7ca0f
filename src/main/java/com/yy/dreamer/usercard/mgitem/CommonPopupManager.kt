/*
 * Keeps the management items behind each popup type's action list and drives their lifecycle.
 * updateItems destroys whatever was registered for a type before it builds, stores and creates the
 * new list. releaseAll destroys every registered item and empties the map.
 */
package com.yy.dreamer.usercard.mgitem

import com.yy.mobile.util.log.MLog
import com.yy.peiwan.baseui.widget.dialog.ActionItem

class CommonPopupManager {

    val typeFirst = 1

    val typeSecond = 2

    val typeThird = 3

    private val tag = CommonPopupManager::class.java.simpleName

    private val dialogsByType = mutableMapOf<Int, List<MgItem>>()

    fun updateItems(type: Int, items: List<MgItem>?): List<ActionItem> {
        dialogsByType[type]?.forEach {
            it.onDestroy()
            MLog.debug(tag, "showCommonPopupDialog type:$type, onDestory")
        }
        dialogsByType.remove(type)
        // A null or empty list leaves the type unregistered, after its old items were destroyed,
        // and yields an empty action list.
        if (items.isNullOrEmpty()) return ArrayList()
        val actionItems = items.map {
            it.buildItem()
        }
        dialogsByType[type] = items
        // Action items are built before onCreate runs on each item.
        dialogsByType[type]?.forEach {
            it.onCreate()
            MLog.debug(tag, "showCommonPopupDialog type:$type, onCreate")
        }
        return actionItems
    }

    fun releaseAll() {
        dialogsByType.forEach {
            it.value.forEach { mgItem ->
                mgItem.onDestroy()
                MLog.debug(tag, "showCommonPopupDialog type:${it.key}, userCard onDestroy")
            }
        }
        dialogsByType.clear()
    }
}
