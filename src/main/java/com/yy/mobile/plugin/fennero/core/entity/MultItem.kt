/*
 * List row for a multi-type adapter, carrying one of the TYPE constants and an optional OnLine
 * entry.
 */
package com.yy.mobile.plugin.fennero.core.entity

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.yy.mobile.plugin.fennero.core.online.OnLine

@Keep
class MultItem(private val type: Int, var info: OnLine? = null) : MultiItemEntity {
    override fun getItemType(): Int = type

    /**
     * Rows match when the types match and the other's uid is positive and equals this uid, so type
     * 2 with uids 5 and 5 match. Otherwise this falls back to identity.
     */
    override fun equals(other: Any?): Boolean {
        if (other is MultItem) {
            val i = other as MultItem?
            val uid: Long = i?.info?.uid ?: 0L
            if (i?.itemType == itemType && uid > 0L)
                return uid == (this.info?.uid ?: 0L)
        }
        return super.equals(other)
    }

    companion object {
        const val TYPE_MANAGER = 1
        const val TYPE_NORMAL = 2
        const val TYPE_USER_INFO = 3
        const val TYPE_ACHIEVEMENT = 4
    }
}
