/*
 * Builds an async broadcast SmartRequest, passes the subscriber as its sole argument, and returns
 * RequestSender's result cast to String.
 */
package app.userrank

import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.core.yyp.smart.RequestParam
import com.yy.core.yyp.smart.RequestSender
import com.yy.core.yyp.smart.SmartRequest

class UserRankBroadcastImpl : UserRankBroadcastApi {
    override fun userRankBroadcast(result: BaseSubscriber<String>): String {
        val smartRequest = SmartRequest()
        // Max, min and appId repeat the interface's AlleLia annotation values.
        smartRequest.max = 9188
        smartRequest.min = 100
        smartRequest.appId = 1
        smartRequest.isBroadcast = true
        smartRequest.isAsync = true
        smartRequest.callbackType = String::class.java
        smartRequest.args = arrayOf(result)
        smartRequest.params = arrayOfNulls<RequestParam>(1)
        smartRequest.returnType = String::class.java

        // A null or non-String result makes this cast throw.
        return RequestSender.send(smartRequest) as String
    }
}
