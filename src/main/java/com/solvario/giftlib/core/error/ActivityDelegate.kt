package com.solvario.giftlib.core.error

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import androidx.fragment.app.FragmentActivity

/**
 * onCreate receives the host activity and dialogs; onDestroy pairs with it.
 */
interface ActivityDelegate {
    fun onCreate(activity: FragmentActivity, dialogManager: DialogCallbacks)
    fun onDestroy()
}
