package com.yy.dreamer.bottomsheet.action

import android.content.Context
import androidx.fragment.app.FragmentManager

internal class DelegatingMenuAction : MenuActions.MenuAction() {

    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: MenuActions.MenuActionCallback
    ) {
        // Adds no behaviour, so a click does exactly what the base class does.
        super.onClick(context, fragmentManager, callback)
    }
}
