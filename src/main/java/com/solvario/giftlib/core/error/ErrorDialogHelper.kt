/*
 * Lifecycle contract: onCreate receives a FragmentActivity and DialogCallbacks, and onDestroy is
 * its matching teardown call.
 */
package com.solvario.giftlib.core.error

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks

import androidx.fragment.app.FragmentActivity

interface ErrorDialogHelper {
    fun onCreate(activity: FragmentActivity, dialogManager: DialogCallbacks)
    fun onDestroy()
}
