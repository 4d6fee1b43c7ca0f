package com.duowan.mobile.basemedia.watchlive.template.watch

import com.yy.mobile.ui.basicchanneltemplate.component.Component2

/**
 * What a watch-live template offers the component loaders: itself as a component, its type, the
 * delay before the normal components load, loading them, and preloading the seat avatars.
 */
interface WatchLiveOpt {
    fun getComponent(): Component2

    fun getDelayTime(): Int

    fun getType(): String

    fun loadNormalComponent(delayTime: Int)

    fun preloadSeats()
}
