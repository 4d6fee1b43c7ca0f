/*
 * Describes one pendant expansion with its duration, show time and finish callback, ordered so
 * that higher item priority sorts first.
 */
package com.yy.mobile.plugin.fennero.ui.components.pendant

data class ExpandPendantItem(
    val item: LTPendantItem,
    val duration: Long,
    val showTime: Long,
    val onFinish: () -> Unit
) : Comparable<ExpandPendantItem> {
    override fun compareTo(other: ExpandPendantItem): Int {
        return other.item.priority.compareTo(item.priority)
    }
}
