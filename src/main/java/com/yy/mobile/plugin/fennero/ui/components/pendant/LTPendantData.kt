/*
 * Pendant record that converts to LTPendantItem, sorts by priority and then by id, both
 * descending, and counts as equal by id alone.
 */
package com.yy.mobile.plugin.fennero.ui.components.pendant

internal data class LTPendantData(
    val priority: Long = 0,
    val largeResourceUrl: String = "",
    val id: Long = 0,
    val webUrl: String = ""
) : Comparable<LTPendantData> {
    override fun compareTo(other: LTPendantData): Int {
        // Example: priority 2 sorts before priority 1, and at equal priority id 9 sorts before id
        // 4.
        val diffPriority = when {
            other.priority == priority -> other.id.compareTo(id)
            else -> other.priority.compareTo(priority)
        }
        return diffPriority
    }

    fun transform(): LTPendantItem =
        LTPendantItem(
            priority,
            largeResourceUrl,
            id,
            webUrl
        )

    // id相同的情况下，认为是同一个
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as LTPendantData

        // Priority and URLs are ignored, so a set keeps one entry per id.
        if (id != other.id) return false
        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
