/*
 * Callback that takes the sid and ssid pair identifying a channel.
 */
package com.duowan.mobile.basemedia.api.slidechannel

interface SlideChannelListener {
    fun onAutoSlideAndRemoveCurrentChannel(sid: Long, ssid: Long)
}
