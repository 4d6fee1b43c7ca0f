/*
 * Holds one pendant's priority, large resource url, id and web url. Equality and hashing depend on
 * id alone. toPendantItem copies all four fields into an LTPendantItem.
 */
package com.yy.mobile.plugin.fennero.ui.components.pendant

/**
 * 挂件数据
 */
data class Pendant(

    /** 优先级，需要根据优先级来显示 **/
    val priority: Long = 0L,
    val largeResourceUrl: String = "",
    /** 挂件id **/
    val id: Long = 0L,
    /** web页地址 **/
    val webUrl: String = ""
) : Comparable<Pendant> {

    /**
     * Sorts higher priority first, and higher id first when priorities tie. For two pendants of
     * priority 5 with ids 3 and 7, the priority compare gives 0, so the id compare puts 7 first.
     */
    override fun compareTo(other: Pendant): Int {
        return other.priority.compareTo(this.priority)
            .takeIf { it != 0 } ?: other.id.compareTo(this.id)
    }

    fun toPendantItem(): LTPendantItem {
        return LTPendantItem(
            priority = priority,
            largeResourceUrl = largeResourceUrl,
            id = id,
            webUrl = webUrl
        )
    }

    /**
     * Priority and urls are ignored here. Two pendants with the same id are equal, so a set keeps
     * only one of them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Pendant

        if (id != other.id) return false
        return true
    }

    /**
     * Uses the id only, so that the hash stays consistent with equals.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "LTPendantData(priority=$priority, largeResourceUrl=$largeResourceUrl, id=$id, webUrl=$webUrl)"
    }
}
