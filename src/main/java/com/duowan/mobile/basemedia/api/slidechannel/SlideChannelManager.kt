/*
 * Service contract that interceptors fetch through ServiceLocator; they use enableSlide to block
 * and restore sliding, alongside listener registration, auto-slide by sid/ssid and release.
 */
package com.duowan.mobile.basemedia.api.slidechannel

import ServiceLocator2.BaseGameApi

interface SlideChannelManager : BaseGameApi {
    fun enableSlide(enable: Boolean)

    fun registerListener(listener: SlideChannelListener)

    fun unregisterListener(listener: SlideChannelListener)

    fun autoSlideAndRemoveCurrentChannel(sid: Long, ssid: Long)

    fun release()
}
