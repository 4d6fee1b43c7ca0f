/*
 * Carries a payment-success error code, and every read or write of errCode is logged through
 * LogInjectManager before the backing field is returned or replaced.
 */
package app.model2

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class WxPaySuccessEvent(errCode: Int) {

    var errCode: Int = errCode
        get() {
            LogInjectManager.info("Inject_IPayClient_onWXPaySuccess_EventArgs", arrayOf("getErrCode"))
            return field
        }
        set(v) {
            LogInjectManager.info("Inject_IPayClient_onWXPaySuccess_EventArgs", arrayOf("setErrCode", v))
            field = v
        }
}
