/*
 * Carries a control-mic flag, a Long time and the admin uid, and all three can be read and
 * replaced. Every accessor first calls LogInjectManager.info with its own name. Setters also pass
 * the value being stored, so one call reports both the access and the new value.
 */
package app.channel.bean

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * time and adminUid are both Long, so swapping them at a call site still compiles. Keep the order
 * controlMic, time, adminUid.
 */
class SyriRelStateControlMicEventArgs(
        private var controlMic: Boolean,
        private var time: Long,
        private var adminUid: Long) {

    fun getAdminUid(): Long {
        LogInjectManager.info("Inject_SyriRelStateControlMicEventArgs", arrayOf<Any?>("getAdminUid"))
        return adminUid
    }

    fun getTime(): Long {
        LogInjectManager.info("Inject_SyriRelStateControlMicEventArgs", arrayOf<Any?>("getTime"))
        return time
    }

    fun isControlMic(): Boolean {
        LogInjectManager.info("Inject_SyriRelStateControlMicEventArgs", arrayOf<Any?>("isControlMic"))
        return controlMic
    }

    fun setAdminUid(adminUid: Long) {
        LogInjectManager.info("Inject_SyriRelStateControlMicEventArgs", arrayOf<Any?>("setAdminUid", adminUid))
        this.adminUid = adminUid
    }

    fun setControlMic(controlMic: Boolean) {
        LogInjectManager.info("Inject_SyriRelStateControlMicEventArgs", arrayOf<Any?>("setControlMic", controlMic))
        this.controlMic = controlMic
    }

    fun setTime(time: Long) {
        LogInjectManager.info("Inject_SyriRelStateControlMicEventArgs", arrayOf<Any?>("setTime", time))
        this.time = time
    }
}
