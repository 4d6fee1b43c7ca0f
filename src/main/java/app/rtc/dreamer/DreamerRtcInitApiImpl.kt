/*
 * Registers itself through @DartsRegister as the DreamerRtcInitApi implementation. Each of
 * initRtc, createRtc and destroyRtc only records the call with LogInjectManager and writes a
 * Logger debug line saying the flavor does nothing, so no RTC engine is set up or torn down here.
 */
package app.rtc.dreamer

import rtc.DreamerRtcInitApi

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsTransfer
import com.yy.mobile.util.log.Logger

@DartsRegister(dependent = DreamerRtcInitApi::class)
class DreamerRtcInitApiImpl() : DartsTransfer(), DreamerRtcInitApi {
    fun initRtc() {
        LogInjectManager.info("Inject_DreamerRTCInitApiDiversityImpl", arrayOf<Any?>("initRtc"))
        Logger.d("DreamerRTCInitApiDiversityImpl", "initRtc, dreamer flavor do nothing")
    }

    fun createRtc() {
        LogInjectManager.info("Inject_DreamerRTCInitApiDiversityImpl", arrayOf<Any?>("createRtc"))
        Logger.d("DreamerRTCInitApiDiversityImpl", "createRtc, dreamer flavor do nothing")
    }

    override fun destroyRtc() {
        LogInjectManager.info("Inject_DreamerRTCInitApiDiversityImpl", arrayOf<Any?>("destroyRtc"))
        Logger.d("DreamerRTCInitApiDiversityImpl", "destroyRtc, dreamer flavor do nothing")
    }
}
