/*
 * Shares the log tag that the swipe interceptors' enableSwipe logs use.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelslip

internal object ChannelReporter {
    const val TAG = "SwipeEnableInterceptor"
}
