/*
 * Holds a Long in-top-mic interval that can be read and replaced. Each accessor first calls
 * LogInjectManager.info, and the setter also passes the value it stores.
 */
package app.channel.bean

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class SyriRelStateFirstMicUpdateClockEventArgs(private var inTopMicInterval: Long) {

    fun getInTopMicInterval(): Long {
        LogInjectManager.info("Inject_SyriRelStateFirstMicUpdateClockEventArgs", arrayOf<Any?>("getInTopMicInterval"))
        return inTopMicInterval
    }

    fun setInTopMicInterval(inTopMicInterval: Long) {
        LogInjectManager.info("Inject_SyriRelStateFirstMicUpdateClockEventArgs",
                arrayOf<Any?>("setInTopMicInterval", inTopMicInterval))
        this.inTopMicInterval = inTopMicInterval
    }
}
