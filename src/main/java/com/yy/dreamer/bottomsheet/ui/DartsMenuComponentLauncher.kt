/*
 * Implements MenuComponent by opening one of three bottom-sheet menu fragments through
 * FragmentUtils2, each under a tag equal to its class name. The class is annotated with
 * DartsRegister for MenuComponent. Only the interaction menu takes a dismiss listener, and only
 * when the returned fragment has the expected type.
 */
package com.yy.dreamer.bottomsheet.ui

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.menu.MenuComponent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.peiwan.util.FragmentUtils2

@DartsRegister(dependent = MenuComponent::class)
class DartsMenuComponentLauncher : MenuComponent {
    override fun showGiftEffectMenuComponent(act: Context, manager: FragmentManager) {
        // The gift-effect menu always gets a fresh empty Bundle, while the other two pass the
        // caller's bundle through, which may be null.
        FragmentUtils2.showFragment(act, manager, Bundle(), GiftEffectSwitchMenuComponent::class.java, "GiftEffectSwitchMenuComponent")
    }

    override fun showInteractionMenuComponent(
        act: Context,
        manager: FragmentManager,
        bundle: Bundle?,
        onDismissListener: DialogInterface.OnDismissListener?
    ) {
        val fragment = FragmentUtils2.showFragment(act, manager, bundle, ChannelInteractionMenuComponent::class.java, "ChannelInteractionMenuComponent")
        // The listener is attached only when showFragment returns a
        // ChannelInteractionMenuComponent; any other result leaves it unattached.
        if (fragment is ChannelInteractionMenuComponent) {
            fragment.myOnDismissListener = onDismissListener
        }
    }

    override fun showOperationMenuComponent(
        act: Context,
        manager: FragmentManager,
        bundle: Bundle?
    ) {
        FragmentUtils2.showFragment(act, manager, bundle, ChannelOperationMenuComponent::class.java, "ChannelOperationMenuComponent")
    }
}
