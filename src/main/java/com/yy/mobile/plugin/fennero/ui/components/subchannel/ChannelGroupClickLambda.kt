/*
 * Wraps a click on a channel group as a no-argument function. Calling it logs, then gives the held
 * ChannelSubListComponent and ChannelGroupBean to ChannelSubListComponent.toChannelFromAdapter.
 */
package com.yy.mobile.plugin.fennero.ui.components.subchannel

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.ui.widget.recyclelist.ChannelGroupBean

private class ChannelGroupClickLambda(private val component: ChannelSubListComponent, private val channelGroupBean: ChannelGroupBean) : () -> Unit {
    override fun invoke() {
        LogInjectManager.info("Inject_ChannelSubListComponent\$initViews\$5\$onGroupItemClicked\$1", arrayOf("invoke"));
        toChannel()
    }

    private fun toChannel() {
        // Logs the same tag and text as invoke, so each group click leaves two identical entries.
        LogInjectManager.info("Inject_ChannelSubListComponent\$initViews\$5\$onGroupItemClicked\$1", arrayOf("invoke"));
        ChannelSubListComponent.toChannelFromAdapter(component, channelGroupBean)
    }
}
