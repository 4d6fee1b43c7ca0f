/*
 * Carries a list of quick-input strings as a BaseEntity.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.bean

import androidx.annotation.Keep
import com.yy.core.room.protocol.BaseEntity

/**
 * @param    data   快速输入的具体内容
 */
@Keep
data class FastInputConfigInfo(
        var data: List<String>
) : BaseEntity() {

    /**
     * Leaves out super.toString, so base entity fields never appear in this text.
     */
    override fun toString(): String {
        return "FastInputConfigInfo(data=" + data +
                ")"
    }
}
