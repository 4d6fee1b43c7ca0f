/*
 * Holds three integer switches filled from the config center entry named in the annotations. Each
 * switch counts as on only when it equals exactly 1, so the default 0 and any other value mean
 * off.
 */
package com.duowan.mobile.basemedia.watchlive.newslide.preloadvideo

import com.duowan.mobile.basemedia.watchlive.newslide.preload.abtest.PreloadAbTest
import com.duowan.mobile.main.kinds.Kinds
import com.example.configcenterannotation.BssConfig
import com.example.configcenterannotation.BssValue

@BssConfig(bssCode = "mobyy-room" , name = "PreloadVideoChangeConfig")
class PreloadVideoChangeConfigData {
    @BssValue(key = "enable", property = "PreloadVideoChangeConfig")
    var enable: Int = 0

    @BssValue(key = "enableCoolLaunch", property = "PreloadVideoChangeConfig")
    var enableCoolLaunch: Int = 0

    @BssValue(key = "enableHotLaunch", property = "PreloadVideoChangeConfig")
    var enableHotLaunch: Int = 0


    /**
     * Unlike the two launch flags, this one also requires the PreloadAbTest kind to report
     * isNougatOrNewer.
     */
    fun isEnable():Boolean {
        return enable == 1 && Kinds.of(PreloadAbTest::class.java).isNougatOrNewer()
    }

    fun isEnableCoolLaunch():Boolean {
        return enableCoolLaunch == 1
    }

    fun isEnableHotLaunch():Boolean {
        return enableHotLaunch == 1
    }

    override fun toString(): String {
        return "PreloadVideoChangeConfigData(enable=$enable, enableCoolLaunch=$enableCoolLaunch, enableHotLaunch=$enableHotLaunch)"
    }
}
