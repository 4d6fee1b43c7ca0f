/*
 * View-switch callbacks where only preSwitch lacks a default body, so every implementer must
 * define it.
 */
package com.yy.mobile.plugin.fennero.ui.widget

import android.view.View

interface VMSwitchListener {
    fun onFirstShow(view: View) {}
    fun preSwitch(lastView: View?, onCall: () -> Unit)
}
