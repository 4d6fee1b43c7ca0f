package com.duowan.mobile.basemedia.watchlive.template.watch

/**
 * Called when the first video frame is seen.
 */
interface FirstFrameListener2 {
    /**
     * on first video frame
     */
    fun onFirstFrameSee()
}
