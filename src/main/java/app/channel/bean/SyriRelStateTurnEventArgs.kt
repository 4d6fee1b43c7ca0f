/*
 * Carries a mic uid and a time value for a mic state switch. Both can be changed after
 * construction. Every set and get is logged through LogInjectManager, and the setters include the
 * new value.
 */
package app.channel.bean

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * channel麦状态切换
 */

class SyriRelStateTurnEventArgs (micUid: Long, time: Long) {

    var micUid: Long = micUid
        set(value) {
            LogInjectManager.info("Inject_SyriRelStateTurnEventArgs", "setMicUid", value)
            field = value
        }
        get() {
            LogInjectManager.info("Inject_SyriRelStateTurnEventArgs", "getMicUid")
            return field
        }

    /**
     * Time is stored and returned exactly as given; no unit or conversion is applied here.
     */
    var time: Long = time
        set(value) {
            LogInjectManager.info("Inject_SyriRelStateTurnEventArgs", "setTime", value)
            field = value
        }
        get() {
            LogInjectManager.info("Inject_SyriRelStateTurnEventArgs", "getTime")
            return field
        }



}
