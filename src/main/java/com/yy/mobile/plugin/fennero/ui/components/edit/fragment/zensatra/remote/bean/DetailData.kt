/*
 * Wraps one Data payload in a BaseEntity; data is null when nothing fills it.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra.remote.bean

import androidx.annotation.Keep
import com.yy.core.room.protocol.BaseEntity

@Keep
class DetailData : BaseEntity() {
    val data: Data? = null
    override fun toString(): String {
        return "DetailData(data=$data)"
    }
}
