/*
 * Implements the first-recharge package query by building a request by hand with the same
 * identifiers as the interface annotation. It sends the request through EventBus, which is given
 * the response class to decode the reply into.
 */
package com.yy.mobile.plugin.fennero.core.gift

import com.yy.core.yyp.smart.EventBus
import com.yy.core.yyp.smart.SmartParam
import com.yy.core.yyp.smart.SmartRequest
import com.yy.mobile.plugin.fennero.core.lantaren.bean.FirstRechargeGiftPackageInfoRsp

class FirstRechargeGiftApiImpl : FirstRechargeGiftApi {

    companion object {
        private const val APP_ID = 1
        private const val LOGIC_MAX = 6188
        private const val REQ = 840
        private const val RSP = 841
    }

    /**
     * 查询首充礼包信息
     */
    override suspend fun getFirstRechargeGiftPackage(): FirstRechargeGiftPackageInfoRsp? {
        val smartRequest = SmartRequest()
        smartRequest.appId = APP_ID
        smartRequest.max = LOGIC_MAX
        smartRequest.req = REQ
        smartRequest.rsp = RSP
        smartRequest.needAuth = true
        // The call waits up to 15 seconds and is not retried.
        smartRequest.timeoutMs = 15000
        smartRequest.retryCount = 0
        // The request carries no arguments: args and params each hold a single null slot.
        smartRequest.args = arrayOfNulls<Any>(1)
        smartRequest.params = arrayOfNulls<SmartParam>(1)
        smartRequest.responseClass = FirstRechargeGiftPackageInfoRsp::class.java
        return EventBus.send<FirstRechargeGiftPackageInfoRsp>(smartRequest)
    }
}
