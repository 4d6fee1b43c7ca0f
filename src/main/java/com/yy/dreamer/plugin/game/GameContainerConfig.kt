/*
 * Branch container config attached to a trunk parent, used as the base of ElvoDexCommonConfig and
 * LoveRoomCommonConfig. It requests portrait orientation when it is the root, and its onInit,
 * onInitFinish and onUnInit hooks only log their call.
 */
package com.yy.dreamer.plugin.game

import android.content.pm.ActivityInfo
import android.os.Bundle
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.watchlive.template.generate.BranchContainerConfig
import com.duowan.mobile.basemedia.watchlive.template.generate.TrunkContainerConfig
import com.yy.mobile.util.log.Logger

open class GameContainerConfig(parent: TrunkContainerConfig) :
    BranchContainerConfig(parent) {
    override fun getOrientationWhenAsRoot(): Int {
        LogInjectManager.info("Inject_GameContainerConfig", arrayOf<Any?>("getOrientationWhenAsRoot"))
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onInit(arguments: Bundle?) {
        LogInjectManager.info("Inject_GameContainerConfig", arrayOf<Any?>("onInit", arguments))
        // Logs the runtime class, so each subclass shows up under its own name.
        Logger.i(TAG, "onInit ${javaClass}")
    }

    override fun onInitFinish() {
        LogInjectManager.info("Inject_GameContainerConfig", arrayOf<Any?>("onInitFinish"))
        Logger.i(TAG, "onInitFinish ${javaClass}")
    }

    override fun onUnInit() {
        LogInjectManager.info("Inject_GameContainerConfig", arrayOf<Any?>("onUnInit"))
        Logger.i(TAG, "onUnInit ${javaClass}")
    }

    companion object {
        private const val TAG = "GameContainerConfig"
    }
}
