/*
 * Single-method listener for switching views: preSwitch receives the outgoing view, which may be
 * null, together with an onCall continuation. onFirstShow only logs by default.
 */
package com.yy.mobile.plugin.fennero.ui.widget

import android.view.View
import com.baidu.yy.mobile.pandora.base.LogInjectManager

fun interface ViewSwitchListener {
    fun preSwitch(lastView: View?, onCall: () -> Unit)
    fun onFirstShow(view: View) {
        LogInjectManager.info("Inject_VMSwitchListener\$DefaultImpls", arrayOf<Any?>("onFirstShow", this, view))
    }
}
