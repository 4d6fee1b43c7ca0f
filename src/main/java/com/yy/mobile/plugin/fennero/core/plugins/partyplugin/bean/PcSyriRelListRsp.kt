/*
 * Response whose data starts as a PcSyriRelListBean built from four nulls. Result and msg come
 * from BaseEntity.
 */
package com.yy.mobile.plugin.fennero.core.plugins.partyplugin.bean

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

/**
 * 派对房麦上列表的查询结果
 */
@Keep
class PcSyriRelListRsp : BaseEntity() {
    var data: PcSyriRelListBean = PcSyriRelListBean(null, null, null, null)

    override fun toString(): String = "PcSyriRelListRsp(result=$result, msg=$msg, data=$data)"
}
