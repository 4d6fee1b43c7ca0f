/*
 * Menu action whose click only forwards to the DefaultMenuAction behaviour and adds no work of its
 * own.
 */
package com.yy.dreamer.bottomsheet.action

import channel.menu.factory.DefaultMenuAction
import channel.menu.factory.MenuActionCallback
import android.content.Context
import androidx.fragment.app.FragmentManager

internal class DelegatingMenuAction : DefaultMenuAction() {

    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: MenuActionCallback
    ) {
        super.onClick(context, fragmentManager, callback)
    }
}
