package com.duowan.mobile.basemedia.watchlive.newslide.levelanim

/**
 * A channel is about to be joined (the next room of a slide is pre-joined): the room components
 * hide their level and start their appear animation.
 */
class PreJoinChannelEvent(val sid: Long = 0L, val ssid: Long = 0L)
