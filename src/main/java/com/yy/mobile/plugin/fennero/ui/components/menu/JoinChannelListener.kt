/*
 * Connects a confirm dialog to an optional action: confirming runs the action if one was given,
 * and cancelling only writes a log line.
 */
package com.yy.mobile.plugin.fennero.ui.components.menu

import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks as DialogHost

class JoinChannelListener(private val function: (() -> Unit)?) : DialogHost.ConfirmListener {

    override fun onCancel() {
        Logger.info("ChannelTopMenuComponent", "toChannelProcessor cancel join channel")
    }

    override fun onOk() {
        function?.invoke()
    }

}
