/*
 * Shows the SeltaDex panel: each launcher call is logged with its arguments, then passed to
 * ClickUtils.showComponent with ChannelSeltaDexComponent and a fixed name. No state is held
 * between calls.
 */
package seltadex.inject

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.dreamer.seltadex.biz.ui.ChannelSeltaDexComponent
import com.yy.dreamer.seltadex.biz.ui.SeltaDexPanelLauncher
import com.yy.peiwan.util.ClickUtils

/**
 * Registered through DartsRegister as the SeltaDexPanelLauncher implementation, so callers reach
 * it through that interface.
 */
@DartsRegister(dependent = SeltaDexPanelLauncher::class)
class SeltaDexApiImpl : SeltaDexPanelLauncher {

    /**
     * The bundle is forwarded unchanged, and nothing is added to it here.
     */
    override fun showSeltaDexComponent(context: Context, manager: FragmentManager, bundle: Bundle) {
        LogInjectManager.info(
            "Inject_ZwSeltaDexApi",
            "showSeltaDexComponent",
            context,
            manager,
            bundle
        )
        // The class and the name string are passed separately, so keep them matched if the
        // component is renamed.
        ClickUtils.showComponent(
            context,
            manager,
            bundle,
            ChannelSeltaDexComponent::class.java,
            "ChannelSeltaDexComponent"
        )
    }

}
