/*
 * Declares what a dialog needs from its host: context, activity, a DialogManager, extra values, a
 * validity check, and loading and dismiss controls.
 */
package com.yy.mobile.plugin.fennero.core.api

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.yy.peiwan.baseui.widget.dialog.DialogManager

interface DialogHost {
    fun context(): Context?
    fun getExtra(): Map<String, Any>?
    fun obtainDialogManager(): DialogManager?
    fun activity(): FragmentActivity?
    fun checkValid(): Boolean

    fun showLoading(msg: String?)

    fun hideLoading()
    fun dismiss()
}
