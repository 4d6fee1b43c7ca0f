/*
 * Declares one suspending request for first-recharge gift package info; the annotation's appId,
 * max, req and rsp match what FirstRechargeGiftApiImpl sets by hand.
 */
package app.gift

import com.yy.core.yyp.smart.anotation.SmartUri2
import com.yy.mobile.plugin.fennero.core.lantaren.bean.FirstRechargeGiftPackageInfoRsp

interface FirstRechargeGiftApi {
    /**
     * 获取首充礼包信息
     */
    @SmartUri2(appId = 1, max = 6188, req = 840, rsp = 841)
    suspend fun getFirstRechargeGiftPackage(): FirstRechargeGiftPackageInfoRsp
}
