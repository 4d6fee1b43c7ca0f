/*
 * Acts as a two-argument function that, when invoked, runs a new GiftEffectAction's click handling
 * with the given context, which may be null, the fragment manager and a fresh
 * PluginEntryPointMenuCallback.
 */
package com.yy.mobile.plugin.fennero

import android.content.Context
import androidx.fragment.app.FragmentManager

import com.yy.dreamer.bottomsheet.action.GiftEffectAction

internal object PluginEntryPointGiftEffectLauncher : Function2<Context?, FragmentManager, Unit> {
    override fun invoke(context: Context?, fragmentManager: FragmentManager) {
        GiftEffectAction().onClick(context, fragmentManager, PluginEntryPointMenuCallback())
    }
}
