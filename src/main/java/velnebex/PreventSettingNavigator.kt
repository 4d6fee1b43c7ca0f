/*
 * Registered through DartsRegister as the implementation of the fennero PreventSettingNavigator
 * API, so callers reach it through a Darts lookup; its one method logs and then navigates.
 */
package velnebex

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.plugin.fennero.core.api.PreventSettingNavigator as PreventSettingApi

/**
 * Routes to the prevention settings screen through ARouter.
 */
@DartsRegister(dependent = PreventSettingApi::class)
class PreventSettingNavigator : PreventSettingApi {
    /** Opens the prevention settings page. */
    override fun navigaitonToPreventsetting(context: Context) {
        LogInjectManager.info("Inject_ZwFunApi", "navigaitonToPreventsetting", context)
        // The given context starts the navigation; the path string has to match the route
        // registered for the target page.
        ARouter.getInstance().build("/pc/channel/preventsetting").navigation(context)
    }
}
