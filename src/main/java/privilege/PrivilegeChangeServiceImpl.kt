/*
 * Implements the privilege change listener by building a SmartRequest and handing it to
 * RequestSender.
 */
package privilege

import com.yy.core.yyp.smart.RequestParam
import com.yy.core.yyp.smart.RequestSender
import com.yy.core.yyp.smart.SmartCallback
import com.yy.core.yyp.smart.SmartRequest
import com.yy.mobile.plugin.fennero.core.privilege.PrivilegeChangeNotice

class PrivilegeChangeServiceImpl : PrivilegeChangeService {

    override fun privilegeChangeSingle(result: SmartCallback<PrivilegeChangeNotice>): String {
        val smartRequest = SmartRequest()
        // These values mirror the @AlleLia annotation on the interface.
        smartRequest.max = 3693
        smartRequest.min = 1000
        smartRequest.appId = 1
        // Marked as a broadcast that needs a callback, with responses typed as
        // PrivilegeChangeNotice.
        smartRequest.isBroadcast = true
        smartRequest.needCallback = true
        smartRequest.responseClass = PrivilegeChangeNotice::class.java
        // The caller's callback is the only argument, and params holds one null slot.
        smartRequest.args = arrayOf(result)
        smartRequest.params = arrayOfNulls<RequestParam>(1)
        smartRequest.returnType = String::class.java
        // Whatever send returns is cast to String and passed back to the caller.
        return RequestSender.send(smartRequest) as String
    }

}
