/*
 * Carries one BigRechargeActivityInfo as the data of a BaseEntity response. toString adds the base
 * class's own string after the data.
 */
package com.yy.mobile.plugin.fennero.ui.money.item

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity
import com.yy.mobile.util.DontProguardClass

@Keep
@DontProguardClass
class GetBigRechargeActivityInfoResult : BaseEntity() {

    //大额充值活动信息
    var data: BigRechargeActivityInfo? = null

    override fun toString(): String {
        return "GetBigRechargeActivityInfoResult(data=$data) ${super.toString()}"
    }

}
