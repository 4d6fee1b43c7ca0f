/*
 * Holds a Long join-top-mic interval that can be read or replaced. Both accessors call
 * LogInjectManager.info with the class tag and their name, and the setter also passes the new
 * interval.
 */
package app.channel.bean

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class SyriRelStateFirstMicStopUpdateClockEventArgs(private var joinTopMicInterval: Long) {

    fun getJoinTopMicInterval(): Long {
        LogInjectManager.info("Inject_SyriRelStateFirstMicStopUpdateClockEventArgs",
                arrayOf<Any?>("getJoinTopMicInterval"))
        return joinTopMicInterval
    }

    fun setJoinTopMicInterval(joinTopMicInterval: Long) {
        LogInjectManager.info("Inject_SyriRelStateFirstMicStopUpdateClockEventArgs",
                arrayOf<Any?>("setJoinTopMicInterval", joinTopMicInterval))
        this.joinTopMicInterval = joinTopMicInterval
    }
}
