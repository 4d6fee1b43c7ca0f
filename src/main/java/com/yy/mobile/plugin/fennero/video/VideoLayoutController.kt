/*
 * Declares a video layout controller that takes seat positions, a background bitmap, a multi-video
 * view to bind to, and player and video positions with a bitmap for configuration. checkInitView
 * and checkConfig report in booleans whether view initialization and configuration have taken
 * place.
 */
package com.yy.mobile.plugin.fennero.video

import android.graphics.Bitmap
import com.duowan.mobile.basemedia.watchlive.template.watch.widget.CornerAudienceMultiVideoView
import app.player.layout.PlayerPosition
import app.player.layout.WatchLivePositionInfo as SeatInfo

interface VideoLayoutController {

    fun updateSeatInfo(positionInfos: Array<SeatInfo>)
    fun updateBgInfo(bitmap: Bitmap?)
    fun initView(multiVideoView: CornerAudienceMultiVideoView)
    fun config(playerBitmap: Bitmap?, playerPosition: PlayerPosition?, videoPositions: Array<PlayerPosition>?)
    fun checkInitView(): Boolean
    fun checkConfig(): Boolean
    /**
     * Takes the same three inputs as config, in a different order, and all of them may be null.
     */
    fun updateConfigParamInfo(
        videoPositions: Array<PlayerPosition>?,
        playerPosition: PlayerPosition?,
        playerBitmap: Bitmap?
    )
}
