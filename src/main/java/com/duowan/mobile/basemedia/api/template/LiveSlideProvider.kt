/*
 * Module contract for adding and removing LiveSlideListener instances.
 */
package com.duowan.mobile.basemedia.api.template

import base.BaseModule

interface LiveSlideProvider: BaseModule {
    fun addLiveSlideListener(liveSlide: LiveSlideListener)
    fun removeLiveSlideListener(liveSlide: LiveSlideListener)
}
