/*
 * Carries one mutable error code. init copies the constructor argument into the private field, and
 * each accessor logs through LogInjectManager before reading or writing it.
 */
package app.payevent

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class WXPayCancelEventArgs(errCode: Int) {
    private var errCode: Int = 0

    init {
        this.errCode = errCode
    }

    @JvmName("getErrCode")
    public fun getErrCode(): Int {
        LogInjectManager.info("Inject_IPayClient_onWXPayCancel_EventArgs", arrayOf<Any?>("getErrCode"))
        return errCode
    }

    @JvmName("setErrCode")
    public fun setErrCode(errCode: Int) {
        LogInjectManager.info("Inject_IPayClient_onWXPayCancel_EventArgs", arrayOf<Any?>("setErrCode", errCode))
        this.errCode = errCode
    }

}
