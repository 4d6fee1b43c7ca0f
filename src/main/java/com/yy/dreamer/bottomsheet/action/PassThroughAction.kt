/*
 * Menu action that adds nothing to DefaultMenuAction. Its onClick override only delegates to the
 * base class, so all behaviour comes from there.
 */
package com.yy.dreamer.bottomsheet.action

import android.content.Context
import androidx.fragment.app.FragmentManager
import channel.menu.factory.MenuActionCallback as ClickCallback
import channel.menu.factory.DefaultMenuAction

class PassThroughAction : DefaultMenuAction() {

    override fun onClick(
        activity: Context?, fragmentManager: FragmentManager,
        callback: ClickCallback
    ) {
        super.onClick(activity, fragmentManager, callback)
    }
}
