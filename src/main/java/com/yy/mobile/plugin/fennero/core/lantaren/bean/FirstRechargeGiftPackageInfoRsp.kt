/*
 * Response entity extending BaseEntity that carries one nullable FirstRechargeGiftPackageInfo
 * fixed at construction. Each read of data reports the getter to LogInjectManager.info, including
 * the read made by toString.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.bean

import androidx.annotation.Keep

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.core.room.protocol.BaseEntity

@Keep
class FirstRechargeGiftPackageInfoRsp(data: FirstRechargeGiftPackageInfo?) : BaseEntity() {

    val data: FirstRechargeGiftPackageInfo? = data
        get() {
            LogInjectManager.info("Inject_FirstRechargeGiftPackageInfoRsp", arrayOf<Any?>("getData"))
            return field
        }

    override fun toString(): String {
        return "FirstRechargeGiftPackageInfoRsp(data=$data)"
    }
}
