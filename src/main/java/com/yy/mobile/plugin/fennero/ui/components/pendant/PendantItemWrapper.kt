/*
 * toString returns debugInfo, which is rebuilt on every read, so logs show the item's current id
 * and priority.
 */
package com.yy.mobile.plugin.fennero.ui.components.pendant

/**
 * 左侧挂件区的一个挂件，带上用于日志的说明
 */
class PendantItemWrapper(val pendantItem: LTPendantItem) {
    val debugInfo: String
        get() = "PendantItem(id=${pendantItem.id}, priority=${pendantItem.priority})"

    override fun toString(): String = debugInfo
}
