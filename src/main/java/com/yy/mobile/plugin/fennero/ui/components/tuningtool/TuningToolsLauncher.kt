/*
 * Contract for opening the tuning tools panel through a fragment manager.
 */
package com.yy.mobile.plugin.fennero.ui.components.tuningtool

import android.content.Context
import androidx.fragment.app.FragmentManager

interface TuningToolsLauncher {
    fun showTuningToolsComponent(activity: Context, fragmentManager: FragmentManager)
}
