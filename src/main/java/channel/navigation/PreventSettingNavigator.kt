/*
 * Registers an implementation of the imported navigator interface that logs the call and then
 * opens the prevent-setting page through ARouter.
 */
package channel.navigation

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.plugin.fennero.core.api.PreventSettingNavigator as RowThreeAction

@DartsRegister(dependent = RowThreeAction::class)
class PreventSettingNavigator : RowThreeAction {
    override fun navigaitonToPreventsetting(context: Context) {
        LogInjectManager.info("Inject_ZwFunApi", "navigaitonToPreventsetting",context)
        // The route string must match a page registered under this path; the caller's context is
        // used for the navigation.
        ARouter.getInstance().build("/pc/channel/preventsetting").navigation(context)
    }


}
