/*
 * Implements FirstRechargeGiftApi by building a SmartRequest with the same protocol numbers as the
 * interface annotation. It then suspends on RequestSender.sendAwait until the typed response
 * arrives.
 */
package app.gift.api

import com.yy.core.yyp.smart.RequestParam
import com.yy.core.yyp.smart.RequestSender
import com.yy.core.yyp.smart.SmartRequest
import com.yy.mobile.plugin.fennero.core.lantaren.bean.FirstRechargeGiftPackageInfoRsp

class FirstRechargeGiftApiImpl : FirstRechargeGiftApi {
    
    override suspend fun getFirstRechargeGiftPackage(): FirstRechargeGiftPackageInfoRsp? {
        return RequestSender.sendAwait<FirstRechargeGiftPackageInfoRsp>(SmartRequest().apply {
            appId = 1
            maxType = 6188
            reqType = 840
            rspType = 841
            isSmartProtocol = true
            timeout = 15000
            retryCount = 0
            // The call passes no arguments, yet params and args are each sized one, leaving a
            // single null entry.
            params = arrayOfNulls<RequestParam>(1)
            args = arrayOfNulls<Any?>(1)
            responseType = FirstRechargeGiftPackageInfoRsp::class.java
        })
    }
}
