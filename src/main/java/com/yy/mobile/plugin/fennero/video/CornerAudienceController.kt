/*
 * Declares what a corner-audience video component must provide: two boolean checks, view setup,
 * configuration, and updates for positions, seat info and background bitmaps.
 */
package com.yy.mobile.plugin.fennero.video

import android.graphics.Bitmap
import app.video.layout2.VideoPosition
import app.video.layout2.WatchLivePositionInfo
import com.duowan.mobile.basemedia.watchlive.template.watch.widget.CornerAudienceMultiVideoView

interface CornerAudienceController {

    fun checkConfig(): Boolean
    fun checkInitView(): Boolean

    fun updateConfigParamInfo(videoPositions: Array<VideoPosition?>?, playerPosition: VideoPosition?, playerBitmap: Bitmap?)
    fun updateSeatInfo(positionInfos: Array<WatchLivePositionInfo>)
    fun updateBgInfo(bitmap: Bitmap?)
    fun initView(multiVideoView: CornerAudienceMultiVideoView)
    /**
     * Takes the same three values as updateConfigParamInfo but in reversed order, so arguments are
     * best matched by name.
     */
    fun config(playerBitmap: Bitmap?, playerPosition: VideoPosition?, videoPositions: Array<VideoPosition?>?)
}
