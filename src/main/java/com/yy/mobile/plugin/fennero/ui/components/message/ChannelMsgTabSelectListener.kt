package com.yy.mobile.plugin.fennero.ui.components.message

import com.flyco.tablayout.listener.OnTabSelectListener
import com.yy.mobile.util.log.Logger

/**
 * The room message dialog's tabs (0 private chat, 1 IM): the tab layout switches the page itself,
 * so a selection is only logged.
 */
class ChannelMsgTabSelectListener : OnTabSelectListener {

    override fun onTabSelect(position: Int) {
        Logger.info(TAG, "onTabSelect position:$position")
    }

    override fun onTabReselect(position: Int) {
        Logger.info(TAG, "onTabReselect position:$position")
    }

    private companion object {
        const val TAG = "ChannelMsgTabSelectListener"
    }
}
