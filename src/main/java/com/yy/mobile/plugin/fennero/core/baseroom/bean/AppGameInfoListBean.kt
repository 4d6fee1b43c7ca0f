/*
 * Wraps a list of AppGameInfoItem as a BaseEntity; toString appends the base entity's own text
 * after the list.
 */
package com.yy.mobile.plugin.fennero.core.baseroom.bean

import com.yy.core.room.protocol.BaseEntity
import com.yy.mobile.util.DontProguardClass

/**
 * @param    data   游戏信息列表
 */
@DontProguardClass
data class AppGameInfoListBean(var data:List<AppGameInfoItem>): BaseEntity() {

    override fun toString(): String {
        return "AppGameInfoListBean(data=" + data +
                ") " + super.toString()
    }
}
