package com.yy.mobile.plugin.fennero.newslide.scenario

import kotlinx.serialization.Serializable

/** One room of a slide scenario, by its sid and ssid. */
@Serializable
data class SlideItem(val sid: Long, val ssid: Long)
