/*
 * Carries a result code and a cmd value for a failed attempt to go on mic. Both fields are
 * mutable, and each read and write is logged with LogInjectManager, writes including the new
 * value.
 */
package app.channel.bean

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * channel上麦失败
 */

class SyriRelStateUpMicOperaFailedEventArgs(res: Int, cmd: Int) {

    /**
     * Its type is inferred as Int from the constructor parameter.
     */
    var res = res
        set(value) {
            LogInjectManager.info("Inject_SyriRelStateUpMicOperaFailedEventArgs", "setRes", value)
            field = value
        }
        get() {
            LogInjectManager.info("Inject_SyriRelStateUpMicOperaFailedEventArgs", "getRes")
            return field
        }


    /**
     * Also inferred as Int; no range check is done on either code.
     */
    var cmd = cmd
        set(value) {
            LogInjectManager.info("Inject_SyriRelStateUpMicOperaFailedEventArgs", "setCmd", value)
            field = value
        }
        get() {
            LogInjectManager.info("Inject_SyriRelStateUpMicOperaFailedEventArgs", "getCmd")
            return field
        }



}
