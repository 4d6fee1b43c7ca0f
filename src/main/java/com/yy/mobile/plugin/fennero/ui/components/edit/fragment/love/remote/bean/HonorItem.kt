/*
 * Adds a nullable Data2 payload to BaseEntity; toString prints only that payload, not inherited
 * fields.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.love.remote.bean

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

@Keep
class HonorItem: BaseEntity() {
    val data: Data2? = null

    override fun toString(): String {
        return "HonorItem(data=$data)"
    }

}
