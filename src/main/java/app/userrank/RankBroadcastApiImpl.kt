/*
 * Fills call parameters by hand and sends them through SmartBridge.invoke.
 */
package app.userrank

import com.yy.core.yyp.smart.SmartBridge
import com.yy.core.yyp.smart.SmartCallParams
import com.yy.core.yyp.smart.SmartObserverResult
import com.yy.core.yyp.smart.SmartParam

class RankBroadcastApiImpl : RankBroadcastApi {
    override fun userRankBroadcast(result: SmartObserverResult<String>): String {
        val callParams = SmartCallParams()
        // These values mirror the AlleLia annotation on the interface; change both
        // together.
        callParams.appId = 1
        callParams.msgMin = 100
        callParams.msgMax = 9188
        callParams.isArgsNeedObserve = true
        callParams.isArgsNeedNoNull = true
        callParams.resultType = String::class.java
        // The observer result is the only argument.
        callParams.args = arrayOf<Any>(result)
        // There is one type slot, left null, matching the single argument.
        callParams.paramsTypes = arrayOfNulls<SmartParam>(1)
        callParams.returnType = String::class.java
        // The cast throws if the bridge returns null or a non-String.
        return SmartBridge.invoke(callParams) as String
    }
}
