/*
 * Declares how to show three menu components, each given a context and FragmentManager; the
 * interaction one also takes an optional bundle and dismiss listener.
 */
package app.bottomsheet

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle

import androidx.fragment.app.FragmentManager

interface MenuComponentLauncher {
    fun showGiftEffectMenuComponent(act: Context,manager: FragmentManager)

    fun showInteractionMenuComponent(act: Context, manager: FragmentManager, bundle: Bundle?,
                                     onDismissListener: DialogInterface.OnDismissListener?)

    fun showOperationMenuComponent(act: Context, manager: FragmentManager,
                                   bundle: Bundle?)
}
