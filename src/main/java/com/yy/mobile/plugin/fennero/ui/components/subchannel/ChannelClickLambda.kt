/*
 * Turns a click on a channel item into a no-argument function. Each call logs, then forwards the
 * stored ChannelSubListComponent and ChannelBean to ChannelSubListComponent.toChannelFromAdapter.
 */
package com.yy.mobile.plugin.fennero.ui.components.subchannel

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.ui.widget.recyclelist.ChannelBean

private class ChannelClickLambda(private val component: ChannelSubListComponent, private val channelBean: ChannelBean) : () -> Unit {
    override fun invoke() {
        LogInjectManager.info("Inject_ChannelSubListComponent\$initViews\$12\$1\$1", arrayOf("invoke"));
        toChannel()
    }

    private fun toChannel() {
        // Repeats the log entry written by invoke, so one click produces two matching lines.
        LogInjectManager.info("Inject_ChannelSubListComponent\$initViews\$12\$1\$1", arrayOf("invoke"));
        ChannelSubListComponent.toChannelFromAdapter(component, channelBean)
    }
}
