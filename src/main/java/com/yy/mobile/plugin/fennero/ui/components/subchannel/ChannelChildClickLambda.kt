/*
 * Packages a click on a channel child item as a no-argument function. Invoking it logs the call,
 * then passes the owning ChannelSubListComponent and the ChannelChildBean to
 * ChannelSubListComponent.toChannelFromAdapter.
 */
package com.yy.mobile.plugin.fennero.ui.components.subchannel

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.ui.widget.recyclelist.ChannelChildBean

private class ChannelChildClickLambda(private val component: ChannelSubListComponent, private val channelChildBean: ChannelChildBean) : () -> Unit {
    override fun invoke() {
        LogInjectManager.info("Inject_ChannelSubListComponent\$initViews\$4\$1", arrayOf("invoke"));
        toChannel()
    }

    private fun toChannel() {
        // Uses the same tag and entry as invoke, so each click records two identical log lines.
        LogInjectManager.info("Inject_ChannelSubListComponent\$initViews\$4\$1", arrayOf("invoke"));
        ChannelSubListComponent.toChannelFromAdapter(component, channelChildBean)
    }
}
