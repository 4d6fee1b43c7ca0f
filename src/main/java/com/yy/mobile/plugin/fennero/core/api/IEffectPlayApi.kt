/*
 * Declares the bridge contract to add an effect play component into the view with containerId
 * through a FragmentManager, and to remove it again.
 */
package com.yy.mobile.plugin.fennero.core.api

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.FragmentManager

import com.yy.mobile.ylink.bridge.coreapi.BaseApi

abstract class IEffectPlayApi : BaseApi() {
    abstract fun showEffectPlayComponent(
        act: Context,
        containerId: Int,
        fragmentManager: FragmentManager,
        bundle: Bundle
    )

    abstract fun removeEffectPlayComponent(act: Context, fragmentManager: FragmentManager)
}
