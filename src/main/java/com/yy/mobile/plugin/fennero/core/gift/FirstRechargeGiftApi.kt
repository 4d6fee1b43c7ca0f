/*
 * Declares one suspending call that fetches the first-recharge gift package; its annotation binds
 * app 1, max 6188, request 840 and response 841.
 */
package com.yy.mobile.plugin.fennero.core.gift

import com.yy.core.yyp.smart.anotation.SmartUri2
import com.yy.mobile.plugin.fennero.core.lantaren.bean.FirstRechargeGiftPackageInfoRsp

interface FirstRechargeGiftApi {

    @SmartUri2(appId = 1, max = 6188, req = 840, rsp = 841)
    suspend fun getFirstRechargeGiftPackage(): FirstRechargeGiftPackageInfoRsp?

}
