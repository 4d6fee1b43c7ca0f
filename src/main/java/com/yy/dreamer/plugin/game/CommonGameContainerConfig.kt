/*
 * Trunk-level container config that asks for portrait orientation when it is the root container.
 * Its init, init-done and uninit hooks do nothing but log, once through the injection logger and
 * once through Logger with the runtime class.
 */
package com.yy.dreamer.plugin.game

import android.content.pm.ActivityInfo
import android.os.Bundle
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.watchlive.template.generate.TrunkContainerConfig
import com.yy.mobile.util.log.Logger

open class CommonGameContainerConfig : TrunkContainerConfig() {
    override fun getOrientationWhenAsRoot(): Int {
        LogInjectManager.info("Inject_CommonGameContainerConfig", arrayOf<Any?>("getOrientationWhenAsRoot"))
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onContainerInit(arguments: Bundle?) {
        LogInjectManager.info("Inject_CommonGameContainerConfig", arrayOf<Any?>("onContainerInit", arguments))
        // javaClass is the runtime class, so a subclass logs its own name here.
        Logger.i(TAG, "onContainerInit ${javaClass}")
    }

    override fun onContainerUninit() {
        LogInjectManager.info("Inject_CommonGameContainerConfig", arrayOf<Any?>("onContainerUninit"))
        Logger.i(TAG, "onContainerUninit ${javaClass}")
    }

    override fun onInitDone() {
        LogInjectManager.info("Inject_CommonGameContainerConfig", arrayOf<Any?>("onInitDone"))
        Logger.i(TAG, "onInitDone ${javaClass}")
    }

    companion object {
        private const val TAG = "CommonGameContainerConfig"
    }
}
