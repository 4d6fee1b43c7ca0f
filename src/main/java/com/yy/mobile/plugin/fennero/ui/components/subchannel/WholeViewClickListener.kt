/*
 * Handles a plain tap reported by DispatchClickLayout by writing a log line and sending a click
 * report through WellatoReporter with the code "0001".
 */
package com.yy.mobile.plugin.fennero.ui.components.subchannel

import android.view.View
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.util.log.Logger

/**
 * The internal constructor means only code in the same module can create this listener.
 */
class WholeViewClickListener internal constructor() : DispatchClickLayout.OnDispatchClickListener {
    override fun onClick(view: View) {
        LogInjectManager.info("Inject_ChannelSubListComponent\$initViews\$1", arrayOf("onClick", view));
        Logger.info("ChannelSubListComponent#侧边栏#", "whole view click")
        WellatoReporter.reportClick("0001")
    }
}
