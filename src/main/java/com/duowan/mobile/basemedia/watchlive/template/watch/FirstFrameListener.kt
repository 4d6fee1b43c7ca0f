/*
 * Callback fired when the first video frame is seen.
 */
package com.duowan.mobile.basemedia.watchlive.template.watch

interface FirstFrameListener {
    /**
     * 首帧事件回调
     */
    fun onFirstFrameSee()
}
