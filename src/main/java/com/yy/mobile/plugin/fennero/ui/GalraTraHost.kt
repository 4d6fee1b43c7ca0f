/*
 * Contract for a host that forwards an activity's create and destroy, exposes that activity, a
 * base view and finishing and active flags, and offers a dialog manager plus a leave-room dialog
 * with two exit callbacks.
 */
package com.yy.mobile.plugin.fennero.ui

import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.yy.peiwan.baseui.IBaseForZennoRio
import com.yy.peiwan.baseui.widget.dialog.DialogManager

interface GalraTraHost {
    fun onDestroy()

    fun onCreate(activity: FragmentActivity, context: Context)

    val activity: FragmentActivity?

    val baseForZennoRio: IBaseForZennoRio?

    val isFinishing: Boolean

    val isActive: Boolean

    /**
     * The activity argument defaults to null, so callers may omit it.
     */
    fun getDialogManager(activity: FragmentActivity? = null): DialogManager?

    fun showLeaveRoomDialog(
        activity: FragmentActivity? = null,
        leaveWithJob: () -> Unit,
        leave: () -> Unit
    )
}
