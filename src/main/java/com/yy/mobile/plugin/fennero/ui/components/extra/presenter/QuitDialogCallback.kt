/*
 * Handles an OK/cancel dialog: OK looks up the ElvoDexCore service and sends a mic leave request,
 * while cancel does nothing.
 */
package com.yy.mobile.plugin.fennero.ui.components.extra.presenter

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import ServiceLocator2.ServiceLocator
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexCore as ElvoDexMicQueueProvider

class QuitDialogCallback : DialogCallbacks.OkCancelListener {
    override fun onOk() {
        val micProvider = ServiceLocator.getService(ElvoDexMicQueueProvider::class.java)
        // When no service is found, the safe call skips the request silently.
        micProvider?.sessMicLeaveReq();
    }

    override fun onCancel() {

    }
}
