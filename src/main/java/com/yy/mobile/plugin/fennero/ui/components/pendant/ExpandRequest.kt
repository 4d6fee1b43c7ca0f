package com.yy.mobile.plugin.fennero.ui.components.pendant

/**
 * 扩展展开实体类
 */
internal data class ExpandRequest(
    val item: LTPendantItem,
    val duration: Long,
    val showTime: Long,
    val onFinish: () -> Unit
) : Comparable<ExpandRequest> {

    /**
     * Sorts higher priority first. For priorities 10 and 4, 4 compared with 10 gives -1, so 10
     * comes first. Equal priorities compare as 0.
     */
    override fun compareTo(other: ExpandRequest) = other.item.priority.compareTo(this.item.priority)

    override fun toString(): String {
        return "ExpandPendantItem(item=$item, duration=$duration, showTime=$showTime, onFinish=$onFinish)"
    }
}
