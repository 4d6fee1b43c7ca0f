/*
 * Satisfies LiveTemplateApi with logging only: each hook records its name and arguments and
 * returns without touching the activity, bundle or window. Because nothing else happens, callers
 * can invoke these hooks at any lifecycle point and in any order.
 */
package app.newslide

import android.app.Activity
import android.os.Bundle
import android.view.Window
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.sneak.DartsRegister
import flavor.dreamer.api.LiveTemplateApi

/**
 * LiveTemplateApi的默认实现，只打日志
 */
@DartsRegister(dependent = LiveTemplateApi::class)
class LiveTemplateZalritroImpl : LiveTemplateApi {
    /**
     * Never a mix template here, and setIsTordeRen stores nothing, so this always returns false.
     */
    override fun isTordeRen(): Boolean {
        LogInjectManager.info("Inject_LiveTemplateZalritroImpl", arrayOf<Any?>("isTordeRen"))

        return false
    }

    override fun setIsTordeRen(isMix: Boolean) {
        LogInjectManager.info("Inject_LiveTemplateZalritroImpl", arrayOf<Any?>("setIsTordeRen", isMix))

    }

    override fun releaseResWhenOnCreate(savedInstanceState: Bundle?) {
        // savedInstanceState may be null on a first launch; it is only logged, so no restore or
        // release logic runs.
        LogInjectManager.info("Inject_LiveTemplateZalritroImpl", arrayOf<Any?>("releaseResWhenOnCreate", savedInstanceState))

    }

    override fun leavaChannelWhenOnDestroy() {
        LogInjectManager.info("Inject_LiveTemplateZalritroImpl", arrayOf<Any?>("leavaChannelWhenOnDestroy"))

    }

    override fun onPause(activity: Activity?) {
        // A null activity is accepted and simply logged.
        LogInjectManager.info("Inject_LiveTemplateZalritroImpl", arrayOf<Any?>("onPause", activity))

    }

    override fun updateStatusBar(window: Window) {
        // The window is logged but not changed, so the status bar keeps whatever look the activity
        // already gave it.
        LogInjectManager.info("Inject_LiveTemplateZalritroImpl", arrayOf<Any?>("updateStatusBar", window))

    }
}
