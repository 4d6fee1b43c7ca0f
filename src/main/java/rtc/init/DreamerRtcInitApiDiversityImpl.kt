/*
 * Registered through DartsRegister as the FirstFrameEvent implementation. Its three RTC lifecycle
 * methods do no RTC work and only write a trace entry and a log line each.
 */
package rtc.init

import rtcapi.FirstFrameEvent

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsTransfer
import com.yy.mobile.util.log.Logger

@DartsRegister(dependent = FirstFrameEvent::class)
class DreamerRtcInitApiDiversityImpl : DartsTransfer(), FirstFrameEvent {

    fun createRtc() {
        LogInjectManager.info("Inject_DreamerRTCInitApiDiversityImpl", "createRtc")
        Logger.info("DreamerRTCInitApiDiversityImpl", "createRtc, dreamer flavor do nothing")
    }

    fun initRtc() {
        LogInjectManager.info("Inject_DreamerRTCInitApiDiversityImpl", "initRtc")
        Logger.info("DreamerRTCInitApiDiversityImpl", "initRtc, dreamer flavor do nothing")
    }

    /**
     * Only destroyRtc overrides the interface; createRtc and initRtc are plain members of this
     * class.
     */
    override fun destroyRtc() {
        LogInjectManager.info("Inject_DreamerRTCInitApiDiversityImpl", "destroyRtc")
        Logger.info("DreamerRTCInitApiDiversityImpl", "destroyRtc, dreamer flavor do nothing")
    }

}
