/*
 * A private function object that triggers the gift effect menu action's click for a context and
 * fragment manager.
 */
package com.yy.mobile.plugin.fennero

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.yy.dreamer.bottomsheet.action.GiftEffectMenuAction

private object GiftEffectMenuLauncher : (Context?,FragmentManager) -> Unit {
    override operator fun invoke(context: Context?,
                                 fragmentManager: FragmentManager) {
        // Passes a new no-op listener on each call, so finishing the menu triggers nothing here.
        GiftEffectMenuAction().onClick(context, fragmentManager, ClickFinishedListener())
    }
}
