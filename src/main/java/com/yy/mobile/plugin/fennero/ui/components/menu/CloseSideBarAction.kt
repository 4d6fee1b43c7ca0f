/*
 * Serves as a no-argument callback: it reports a statistic, closes the side bar through the core
 * API, then posts a channel event.
 */
package com.yy.mobile.plugin.fennero.ui.components.menu

import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.api.IGalraTraApi
import com.yy.mobile.plugin.fennero.core.utils.ChannelStatistics
import com.yy.mobile.ylink.bridge.CoreApiManager
import channel.ui.event.TypeSourceArgs as ChannelEvents

object CloseSideBarAction : () -> Unit {
    override fun invoke() {
        ChannelStatistics.report("0003")
        // The API is looked up by interface on each call and is not cached.
        CoreApiManager.getInstance().getApi(IGalraTraApi::class.java).closeSideBar()
        EventBus.getDefault().post(ChannelEvents.ChannelEventsFactory.create(1))
    }
}
