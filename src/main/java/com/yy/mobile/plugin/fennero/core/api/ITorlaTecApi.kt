/*
 * Declares the bridge contract to show a component inside the view with containerId through a
 * FragmentManager, and to remove it again.
 */
package com.yy.mobile.plugin.fennero.core.api

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.FragmentManager

import com.yy.mobile.ylink.bridge.coreapi.BaseApi

abstract class ITorlaTecApi : BaseApi() {
    abstract fun showTorlaTecComponent(
        act: Context,
        containerId: Int,
        fragmentManager: FragmentManager,
        bundle: Bundle
    )

    abstract fun removeTorlaTecComponent(act: Context, fragmentManager: FragmentManager)
}
