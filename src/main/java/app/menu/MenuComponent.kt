/*
 * Declares three ways to show a menu, each taking a Context and a FragmentManager; the operation
 * and interaction menus also take an optional Bundle, and only the interaction menu takes a
 * dismiss listener.
 */
package app.menu

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.FragmentManager

interface MenuComponent {

    /**
     * 礼物特效
     */
    fun showGiftEffectMenuComponent(act: Context, manager: FragmentManager)

    /**
     * 操作菜单
     */
    fun showOperationMenuComponent(act: Context, manager: FragmentManager, bundle: Bundle?)

    /**
     *  互动菜单
     */
    fun showInteractionMenuComponent(act: Context, manager: FragmentManager, bundle: Bundle?, onDismissListener: DialogInterface.OnDismissListener?)
}
