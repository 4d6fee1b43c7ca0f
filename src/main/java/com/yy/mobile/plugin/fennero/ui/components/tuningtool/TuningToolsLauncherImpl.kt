/*
 * Implements TuningToolsLauncher and is tied to that interface by the DartsRegister annotation.
 * Each call logs its arguments, then hands TuningToolsComponent to FragmentUtils2.show with the
 * caller's context and fragment manager.
 */
package com.yy.mobile.plugin.fennero.ui.components.tuningtool

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.peiwan.util.FragmentUtils2

@DartsRegister(dependent = TuningToolsLauncher::class)
class TuningToolsLauncherImpl : TuningToolsLauncher {
    override fun showTuningToolsComponent(activity: Context, fragmentManager: FragmentManager) {
        LogInjectManager.info("Inject_ZwTunApiImpl", arrayOf("showTuningToolsComponent", activity, fragmentManager))
        // Passes null in the third slot and "TuningToolsComponent" as the final string argument.
        FragmentUtils2.show(
            activity,
            fragmentManager,
            null,
            TuningToolsComponent::class.java,
            "TuningToolsComponent"
        )
    }
}
