/*
 * Adds a nullable list of PropsWallRespElem to BaseEntity; outside code can only read it, and
 * toString prints only it.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.love.remote.bean

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

@Keep
class PrinoLiaItem : BaseEntity() {

    @Keep
    var list: List<PropsWallRespElem>? = null
        private set

    override fun toString(): String {
        return "PrinoLiaItem(list=$list)"
    }
}
