/*
 * Adds one nullable Data to what BaseEntity holds; toString prints only that field, or null when
 * unset.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.love.remote.bean

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

@Keep
class DetailData : BaseEntity() {

    @Keep
    var data: Data? = null
        private set

    override fun toString(): String {
        return "DetailData(data=$data)"
    }

}
