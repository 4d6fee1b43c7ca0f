/*
 * Pairs a pendant item, which may be null, with an action type that defaults to ADD.
 */
package com.yy.mobile.plugin.fennero.ui.components.pendant

data class AddOrRemovePendantItem(
    val item: LTPendantItem?, val actionType: PendantActionType = PendantActionType.ADD
)
