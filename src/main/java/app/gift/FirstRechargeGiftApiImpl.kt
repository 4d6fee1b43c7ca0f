/*
 * Performs the first-recharge gift request by hand-filling SmartCallParams with the interface
 * annotation's values and handing them to SmartBridge.
 */
package app.gift

import com.yy.core.yyp.smart.SmartBridge
import com.yy.core.yyp.smart.SmartCallParams
import com.yy.core.yyp.smart.SmartParam2
import com.yy.mobile.plugin.fennero.core.lantaren.bean.FirstRechargeGiftPackageInfoRsp

class FirstRechargeGiftApiImpl : FirstRechargeGiftApi {
    override suspend fun getFirstRechargeGiftPackage(): FirstRechargeGiftPackageInfoRsp {
        val callParams = SmartCallParams()
        callParams.appId = 1
        callParams.max = 6188
        callParams.req = 840
        callParams.rsp = 841
        callParams.needAuth = true
        callParams.timeoutMs = 15000
        // With zero retries, a failed call or one past the 15-second timeout is not re-sent.
        callParams.retryTimes = 0
        callParams.args = arrayOfNulls<Any>(1)
        callParams.params = arrayOfNulls<SmartParam2>(1)
        callParams.responseClass = FirstRechargeGiftPackageInfoRsp::class.java
        // The result is cast with as, so a null or differently typed result throws instead of
        // returning.
        return SmartBridge.call(callParams) as FirstRechargeGiftPackageInfoRsp
    }
}
