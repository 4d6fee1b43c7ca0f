/*
 * Declares a single entry point for showing a component through a fragment manager.
 */
package com.yy.dreamer.seltadex.biz.ui

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.FragmentManager

interface SeltaDexComponentLauncher {
    fun showSeltaDexComponent(context: Context, manager: FragmentManager, bundle: Bundle)
}
