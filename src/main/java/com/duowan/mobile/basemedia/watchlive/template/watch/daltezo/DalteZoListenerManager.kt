/*
 * Forwards MixLayoutListener add and remove calls to the VideoSizeManager singleton. Each call
 * fetches getInstance() again instead of caching it, and @JvmStatic exposes both as static methods
 * to Java.
 */
package com.duowan.mobile.basemedia.watchlive.template.watch.daltezo

import videosize.MixLayoutListener
import com.yy.mobile.sdkwrapper.flowmanagement.api.layout.videosize.VideoSizeManager

object DalteZoListenerManager {
    @JvmStatic
    fun addListener(listener: MixLayoutListener) {
        VideoSizeManager.getInstance().addListener(listener)
    }

    @JvmStatic
    fun removeListener(listener: MixLayoutListener) {
        VideoSizeManager.getInstance().removeListener(listener)
    }
}
