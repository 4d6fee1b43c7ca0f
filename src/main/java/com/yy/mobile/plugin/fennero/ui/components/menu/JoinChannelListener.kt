package com.yy.mobile.plugin.fennero.ui.components.menu

import com.yy.mobile.util.log.Logger
import dialog.DialogHost

class JoinChannelListener(private val function: (() -> Unit)?) : DialogHost.ConfirmListener {

    override fun onCancel() {
        Logger.info("ChannelTopMenuComponent", "toChannelProcessor cancel join channel")
    }

    override fun onOk() {
        function?.invoke()
    }

}
