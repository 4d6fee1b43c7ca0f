/*
 * Opens the channel SeltaDex component by giving the caller's context, fragment manager and bundle
 * to a shared fragment helper.
 */
package seltadex

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.dreamer.seltadex.biz.ui.ChannelSeltaDexComponent
import com.yy.dreamer.seltadex.biz.ui.SeltaDexComponentLauncher
import com.yy.peiwan.util.FragmentUtils2

/**
 * Registered against SeltaDexComponentLauncher, so callers reach it through that interface rather
 * than this class.
 */
@DartsRegister(dependent = SeltaDexComponentLauncher::class)
class SeltaDexLauncherImpl:SeltaDexComponentLauncher {
override fun showSeltaDexComponent(context: Context, manager: FragmentManager, bundle: Bundle) {
    // Passes the component class and a fixed tag string that matches its simple name, along with
    // the caller's bundle.
    FragmentUtils2.show(
        context,
        manager,
        bundle,
        ChannelSeltaDexComponent::class.java,
        "ChannelSeltaDexComponent"
    )
}
}
