/*
 * Adds the gift effect layer fragment to a container and removes it again. Both calls find the
 * fragment by one fixed tag in the given FragmentManager, so show and remove pair up without
 * holding a reference to it.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.yy.mobile.plugin.fennero.core.api.IEffectPlayApi
import com.yy.mobile.util.log.Logger

/**
 * 礼物特效层：把 [EffectPlayComponent] 放进礼物特效组件的容器，或从中移除
 */
class EffectPlayApiImpl : IEffectPlayApi() {

    override fun showEffectPlayComponent(act: Context, containerId: Int, fragmentManager: FragmentManager, bundle: Bundle) {
        // Only one effect layer per fragment manager.
        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG) != null) {
            Logger.info(TAG, "showEffectPlayComponent already shown")
            return
        }
        val component = EffectPlayComponent().apply { arguments = bundle }
        // replace drops whatever fragment the container held. commitAllowingStateLoss lets this
        // run even after the host has saved its state, though such a transaction may not be
        // restored.
        fragmentManager.beginTransaction()
            .replace(containerId, component, FRAGMENT_TAG)
            .commitAllowingStateLoss()
    }

    override fun removeEffectPlayComponent(act: Context, fragmentManager: FragmentManager) {
        val component = fragmentManager.findFragmentByTag(FRAGMENT_TAG) ?: return
        fragmentManager.beginTransaction().remove(component).commitAllowingStateLoss()
    }

    companion object {
        private const val TAG = "EffectPlayApiImpl"
        private const val FRAGMENT_TAG = "EffectPlayComponent"
    }
}
