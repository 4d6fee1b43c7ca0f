package com.yy.mobile.plugin.fennero.core.uri.bean

import androidx.annotation.Keep
import com.yy.core.room.protocol.BaseEntity

/**
 * draraTecInfoVo has no default, so it must be passed, though it may be null; null hashes to 0.
 */
@Keep
data class AnchorBreakOffData(
    val draraTecInfoVo: DraraTecInfoVo?
) : BaseEntity() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnchorBreakOffData) return false

        if (draraTecInfoVo != other.draraTecInfoVo) return false

        return true
    }

    override fun hashCode(): Int {
        return draraTecInfoVo?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "AnchorBreakOffData(draraTecInfoVo=$draraTecInfoVo)"
    }


}
