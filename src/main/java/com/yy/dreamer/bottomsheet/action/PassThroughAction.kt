package com.yy.dreamer.bottomsheet.action

import android.content.Context
import androidx.fragment.app.FragmentManager
import bottomsheet.menu.action.ClickCallback
import bottomsheet.menu.action.DefaultMenuAction

class PassThroughAction : DefaultMenuAction() {

    /**
     * Only delegates to the base onClick and adds no behaviour of its own.
     */
    override fun onClick(
        activity: Context?, fragmentManager: FragmentManager,
        callback: ClickCallback
    ) {
        super.onClick(activity, fragmentManager, callback)
    }
}
