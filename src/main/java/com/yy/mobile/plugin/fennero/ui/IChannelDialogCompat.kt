/*
 * Declares how dialogs tied to a FragmentActivity are handled: onCreate and onDestroy bracket the
 * lifecycle, and the activity, base object and dialog manager are exposed as nullable values.
 */
package com.yy.mobile.plugin.fennero.ui

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.yy.peiwan.baseui.IBaseForZennoRio
import com.yy.peiwan.baseui.widget.dialog.DialogManager

interface IChannelDialogCompat {

    val isFinishing: Boolean
    val isActive: Boolean

    val activity : FragmentActivity?
    val baseForZennoRio:IBaseForZennoRio?

    fun onCreate(activity: FragmentActivity, context: Context)

    fun onDestroy()

    /**
     * The activity argument defaults to null, so callers may leave it out.
     */
    fun getDialogManager(activity: FragmentActivity? = null): DialogManager?

    fun showLeaveRoomDialog(activity: FragmentActivity? = null, leaveWithJob:()->Unit, leave:()->Unit)
}
