package com.yy.mobile.plugin.fennero.core.ugcliveroom.entity

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

/**
 * 成员列表数据下发
 */
@Keep
data class UgcGroupUserRsp(
        var data: UgcGroupUserListInfo? = null,
): BaseEntity(){

}
