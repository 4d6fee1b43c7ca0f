/*
 * Pairs an optional pendant item with an action type. The action type is ADD when none is given.
 */
package com.yy.mobile.plugin.fennero.ui.components.pendant

/**
 * 用于绑定actionType和item
 */
data class PendantAction(
    val item: LTPendantItem?,
    val actionType: PendantActionType = PendantActionType.ADD
) {
    override fun toString(): String {
        return "AddOrRemovePendantItem(item=$item, actionType=$actionType)"
    }
}
