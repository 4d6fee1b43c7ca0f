/*
 * Opens the prevent-setting screen. The annotation registers this class against
 * PreventSettingNavigator, and the method logs the call, then asks ARouter to build the
 * /pc/channel/preventsetting route and navigate with the given context.
 */
package app.channel.navigation

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.plugin.fennero.core.api.PreventSettingNavigator

@DartsRegister(dependent = PreventSettingNavigator::class)
class ChannelNavigatorImpl : PreventSettingNavigator {
    override fun navigaitonToPreventsetting(context: Context) {
        LogInjectManager.info("Inject_ZwFunApi", "navigaitonToPreventsetting", context)
        ARouter.getInstance().build("/pc/channel/preventsetting").navigation(context)
    }
}
