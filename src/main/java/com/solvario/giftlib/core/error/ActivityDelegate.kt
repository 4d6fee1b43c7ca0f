/*
 * Lifecycle contract: onCreate hands over the activity and its dialog manager, and onDestroy
 * releases them.
 */
package com.solvario.giftlib.core.error

import com.yy.peiwan.baseui.widget.dialog.DialogManager
import androidx.fragment.app.FragmentActivity

interface ActivityDelegate {
    fun onCreate(activity: FragmentActivity, dialogManager: DialogManager)
    fun onDestroy()
}
