/*
 * Declares a contract to trigger a slide, optionally animated, and to switch vertical sliding on
 * or off.
 */
package com.duowan.mobile.basemedia.watchlive.newslide.ui

interface ChannelSlideController {

    fun autoSlide(isNext: Boolean, anim: Boolean)

    fun enableVerticalSlide(enable: Boolean)
}
