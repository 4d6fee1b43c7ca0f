package com.yy.dreamer.bottomsheet.action

import android.content.Context
import androidx.fragment.app.FragmentManager

/**
 * The bottom-sheet menu's action types. The actions are the channel menu's actions
 * (channel.menu.factory): MenuActionFactory hands them to the menu, which clicks them with its
 * callback; these classes pass that click on to the onClick forms their subclasses override.
 */
class BottomSheetMenu {

    /** Told when a clicked action is done, and whether the menu closes. */
    interface ClickCallback {
        fun onClickFinished(close: Boolean)
    }

    /** Told when a clicked action is done, and whether the menu closes. */
    interface MenuActionCallback {
        fun onClickFinished(close: Boolean)
    }

    /** An action of the bottom-sheet menu. */
    interface MenuAction : channel.menu.factory.MenuAction

    /** An action whose click takes a ClickCallback. */
    open class DefaultMenuAction : channel.menu.factory.DefaultMenuAction(), MenuAction {

        open fun onClick(context: Context?, fragmentManager: FragmentManager, callback: ClickCallback) {
        }

        override fun onClick(
            context: Context?,
            fragmentManager: FragmentManager,
            callback: channel.menu.factory.MenuActionCallback
        ) {
            super.onClick(context, fragmentManager, callback)
            onClick(context, fragmentManager, object : ClickCallback {
                override fun onClickFinished(close: Boolean) {
                    callback.onClickFinished(close)
                }
            })
        }
    }

    /** An action whose click takes a MenuActionCallback. */
    open class BaseMenuAction : DefaultMenuAction() {

        open fun onClick(context: Context?, fragmentManager: FragmentManager, callback: MenuActionCallback) {
        }

        override fun onClick(context: Context?, fragmentManager: FragmentManager, callback: ClickCallback) {
            onClick(context, fragmentManager, object : MenuActionCallback {
                override fun onClickFinished(close: Boolean) {
                    callback.onClickFinished(close)
                }
            })
        }
    }
}
