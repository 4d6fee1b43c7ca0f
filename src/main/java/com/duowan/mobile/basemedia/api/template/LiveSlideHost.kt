/*
 * A BaseGameApi through which LiveSlideListener instances are added and removed.
 */
package com.duowan.mobile.basemedia.api.template

import ServiceLocator2.BaseGameApi

/**
 * 监听器控制
 */
interface LiveSlideHost : BaseGameApi{

    fun addLiveSlideListener(liveSlide: LiveSlideListener)

    fun removeLiveSlideListener(liveSlide: LiveSlideListener)

}
