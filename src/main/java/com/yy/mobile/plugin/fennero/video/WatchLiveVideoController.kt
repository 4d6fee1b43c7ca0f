/*
 * Lays out and drives a corner-rounded multi-video view from a VideoParams description. It sizes
 * and positions the view from the player position and computes every video rectangle relative to
 * the player's top-left corner. It builds small corner bitmaps cut from the live background, which
 * are laid over rounded video corners. Both initVideoView and updateMultiVideoLayout run the same
 * steps (rects, view layout, corner marks) before delegating to the view. initVideoView also hides
 * the view, so showVideo must follow. The playback methods only log and forward to the wrapped
 * view, and all layout data is read fresh from each VideoParams argument.
 */
package com.yy.mobile.plugin.fennero.video

import layoutparams.BaseLayoutParams
import minotix.LiveBackgroundHelper
import app.player.layout.PlayerPosition
import app.player.layout.WatchLivePositionInfo as SeatInfo

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup

import com.duowan.mobile.basemedia.watchlive.template.watch.widget.CornerAudienceMultiVideoView
import com.duowan.mobile.basemedia.watchlive.template.watch.widget.CornerItem
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.multi.AudienceMultiVideoView
import com.yy.mobile.plugin.fennero.video.param.VideoParams
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.KtExtentionsUtil.dpToPx

/**
 * Holds one CornerAudienceMultiVideoView for its whole life, casting it to AudienceMultiVideoView
 * or View wherever those types' calls are needed.
 */
class WatchLiveVideoController constructor(mMultiVideoView: CornerAudienceMultiVideoView) {
    private val logTag: String = "WatchLiveVideoController"

    private val multiVideoView: CornerAudienceMultiVideoView
    private val context: Context

    init {
        Logger.info(
            logTag,
            "init WatchLiveVideoController, multiVideoView = [" + mMultiVideoView + "]"
        )
        this.multiVideoView = mMultiVideoView
        // The context is read once here and later handed to the view's initVideoView.
        this.context = (mMultiVideoView as AudienceMultiVideoView).getContext()
    }

    fun getPlayerBackground(param: VideoParams): Bitmap? {
        return param.getPlayerBackground()
    }

    /**
     * Builds a radius-by-radius bitmap of the background at absolute point (x, y), then clears a
     * quarter disc so only the sliver between the arc and the chosen outer corner stays opaque.
     */
    private fun createCornerBitmap(radius: Int, x: Int, y: Int, position: Int): Bitmap {
        // 创建透明Bitmap
        val bitmap = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // 将背景根视图平移后绘制到画布中，取对应角落区域的内容
        canvas.save()
        // Shifting by (-x, -y) makes background point (x, y) land on the bitmap's origin, so x and
        // y must be in the background root view's coordinates.
        canvas.translate(-x.toFloat(), -y.toFloat())
        val surfaceRootView = LiveBackgroundHelper.getBackgroundRootView()
        // With no background root view, nothing is drawn and the bitmap stays fully transparent.
        if (surfaceRootView != null) {
            surfaceRootView.draw(canvas)
        }
        canvas.restore()

        // 正圆路径
        val path = Path()
        // Positions 0 to 3 are top-left, top-right, bottom-right and bottom-left. Each path is a
        // quarter disc of the same radius centred on the bitmap corner opposite the rounded one.
        // For example, radius 36 at top-left is centred at (36, 36) and arcs from (0, 36) to (36,
        // 0).
        when (position) {
            0 -> { // 左上角
                path.moveTo(radius.toFloat(), radius.toFloat())
                path.lineTo(0f, radius.toFloat())
                // 圆弧
                val rectF =
                    RectF(0f, 0f, 2.toFloat() * radius.toFloat(), 2.toFloat() * radius.toFloat())
                path.arcTo(rectF, 180f, 90f)
            }

            1 -> { // 右上角
                path.moveTo(0f, radius.toFloat())
                path.lineTo(radius.toFloat(), radius.toFloat())
                // 圆弧
                val rectF = RectF(
                    -radius.toFloat(), 0f,
                    radius.toFloat(), 2.toFloat() * radius.toFloat()
                )
                path.arcTo(rectF, 0f, -90f)
            }

            2 -> { // 右下角
                path.moveTo(0f, 0f)
                path.lineTo(radius.toFloat(), 0f)
                // 圆弧
                val rectF =
                    RectF(-radius.toFloat(), (-radius).toFloat(), radius.toFloat(), radius.toFloat())
                path.arcTo(rectF, 0f, 90f)
            }

            3 -> { // 左下角
                path.moveTo(radius.toFloat(), 0f)
                path.lineTo(0f, 0f)
                // 圆弧
                val rectF =
                    RectF(0f, (-radius).toFloat(), (2 * radius).toFloat(), radius.toFloat())
                path.arcTo(rectF, 180f, -90f)
            }

            else -> {}
        }
        path.close()
        // 绘制path区域以外的部分
        val paint = Paint()
        paint.isAntiAlias = true
        // 正方形与正圆相交的部分呈现为透明
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        canvas.drawPath(path, paint)

        return bitmap
    }

    /**
     * 播放器区域：原点为(0, 0)，宽高取播放器位置的宽高
     *
     * @param param 视频参数
     */
    private fun getPlayerRect(param: VideoParams): BaseLayoutParams? {
        // A missing player position gives a null rect, which is passed to the view unchanged.
        val playerPosition = param.playerPosition
        if (playerPosition != null) {
            // 宽高为实际设置的宽高，不包含边距
            return BaseLayoutParams(
                0,
                0,
                playerPosition.width,
                playerPosition.height
            )
        }

        return null
    }

    /**
     * A null position collapses the view to 0 by 0 at margin (0, 0) with square corners.
     */
    private fun setPlayerLayout(playerPosition: PlayerPosition?) {
        // 设置播放器的圆角、尺寸和位置
        multiVideoView.setCornerRadii(
            if (playerPosition != null) playerPosition.ltRadius else 0.0f,
            if (playerPosition != null) playerPosition.rtRadius else 0f,
            if (playerPosition != null) playerPosition.rbRadius else 0f,
            if (playerPosition != null) playerPosition.lbRadius else 0f
        )

        var layoutParams = multiVideoView.getLayoutParams()
        // The cast requires the view's layout params to be MarginLayoutParams and throws
        // ClassCastException otherwise.
        layoutParams = layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.width = if (playerPosition != null) playerPosition.width else 0
        layoutParams.height = if (playerPosition != null) playerPosition.height else 0
        layoutParams.leftMargin = if (playerPosition != null) playerPosition.x else 0
        layoutParams.topMargin = if (playerPosition != null) playerPosition.y else 0
        // Assigning the layout params back makes the view request a new layout with the changed
        // size and margins.
        multiVideoView.setLayoutParams(layoutParams)
    }

    /**
     * 将角标添加到播放器（遮罩效果）
     *
     * @param param 角标位置信息
     */
    private fun applyCornerMarks(param: VideoParams) {
        // The list is passed to setCorners even when it is empty, which happens when the game type
        // differs or there are no draw positions.
        val cornerList: MutableList<CornerItem> = ArrayList<CornerItem>()
        // Corner marks are built only when the receiver cache reports game type 28.
        if (GameCenterDispatcher.getReceiverCache().gameType == 28) {
            val playerPosition = param.playerPosition
            val drawPosition = param.getDrawPosition()
            if (drawPosition != null) {
                // 为每个位置生成有圆角的角落图像
                for (position in drawPosition) {
                    // The mark size is a fixed 12dp in pixels. The radius values on each position
                    // only decide, by being above zero, whether that corner gets a mark.
                    val radius = 12.dpToPx().toInt()
                    var x: Int
                    var y: Int
                    // The source point uses absolute coordinates, while the CornerItem offset
                    // subtracts the player origin. For example, with position (100, 200), width
                    // 300, player (20, 50) and radius 36, the top-right mark samples (364, 200)
                    // and is placed at (344, 150).
                    if (position.ltRadius > 0) {
                        val ltBitmap = createCornerBitmap(
                            radius,
                            position.x,
                            position.y,
                            0
                        )
                        // 坐标相对于播放器位置
                        x = (position.x - playerPosition!!.x)
                        y = (position.y - playerPosition.y)
                        cornerList.add(
                            CornerItem(
                                ltBitmap,
                                x, y
                            )
                        )
                    }

                    if (position.rtRadius > 0) {
                        val rtBitmap = createCornerBitmap(
                            radius,
                            position.x + (position.width - radius),
                            position.y,
                            1
                        )
                        // 坐标相对于播放器位置
                        x = (position.x + (position.width - radius) - playerPosition!!.x)
                        y = (position.y - playerPosition.y)
                        cornerList.add(
                            CornerItem(
                                rtBitmap,
                                x, y
                            )
                        )
                    }

                    if (position.rbRadius > 0) {
                        val rbBitmap = createCornerBitmap(
                            radius,
                            position.x + (position.width - radius),
                            position.y + (position.height - radius),
                            2
                        )
                        // 坐标相对于播放器位置
                        x = (position.x + (position.width - radius) - playerPosition!!.x)
                        y =
                            (position.y + (position.height - radius) - playerPosition.y)
                        cornerList.add(
                            CornerItem(
                                rbBitmap,
                                x, y
                            )
                        )
                    }

                    if (position.lbRadius > 0) {
                        val lbBitmap = createCornerBitmap(
                            radius,
                            position.x,
                            position.y + (position.height - radius),
                            3
                        )
                        // 坐标相对于播放器位置
                        x = (position.x - playerPosition!!.x)
                        y =
                            (position.y + (position.height - radius) - playerPosition.y)
                        cornerList.add(
                            CornerItem(
                                lbBitmap,
                                x, y
                            )
                        )
                    }
                }
            }
        }

        multiVideoView.setCorners(cornerList)
    }

    /**
     * Makes one rect per draw-position index, offset from the player origin, or from 0 when there
     * is no player position. For example, a video at (120, 300) with the player at (20, 100)
     * becomes (100, 200). If getVideoPosition returns null for any index, requireNoNulls throws
     * IllegalArgumentException, so every index below the count must resolve.
     */
    fun getVideoRects(param: VideoParams): Array<BaseLayoutParams> {
        val count = param.getDrawPositionCount()
        val rects = arrayOfNulls<BaseLayoutParams>(count)
        val playerPosition = param.playerPosition
        for (i in 0..<count) {
            val position = param.getVideoPosition(i)
            if (position != null) {
                val rect = BaseLayoutParams(
                    (position.x - (if (playerPosition != null) playerPosition.x else 0)),
                    (position.y - (if (playerPosition != null) playerPosition.y else 0)),
                    position.width,
                    position.height
                )
                // The rect carries the position's own index rather than its array slot i.
                rect.index = position.index
                rects[i] = rect
                Logger.infoFormat(logTag, "getVideoPositions: %s", rect)
            }
        }
        return rects.requireNoNulls()
    }

    fun pause() {
        Logger.info(logTag, "onPause called")
        Logger.info(logTag, "#视频态#原画，暂停视频")
        // This only turns off video rendering and keeps the view, unlike release.
        multiVideoView.setVideoEnable(false)
    }

    fun stopVideoByUid(uid: Long) {
        Logger.info(logTag, "stopVideoByUid called with: uid = [$uid]")
        Logger.info(logTag, "#视频态#原画，停止用户【$uid】的视频")
        (multiVideoView as AudienceMultiVideoView).stopVideoByUid(uid)
    }

    fun stopVideoByVideoIndex(videoIndex: Int) {
        Logger.info(logTag, "stopVideoByVideoIndex called with: videoIndex = [$videoIndex]")
        Logger.info(logTag, "#视频态#原画，停止【" + videoIndex + "】的视频")
        (multiVideoView as AudienceMultiVideoView).stopVideoByVideoIndex(videoIndex)
    }

    fun updateMultiVideoLayout(mMultiVideoViewParam: VideoParams?) {
        Logger.info(logTag, "updateMultiVideoLayout: ")
        // Null parameters leave the current layout and corners untouched.
        if (mMultiVideoViewParam == null) {
            return
        }
        val videoRect: Array<BaseLayoutParams> = getVideoRects(mMultiVideoViewParam)
        val playerRect: BaseLayoutParams? = getPlayerRect(mMultiVideoViewParam)
        val playerBackground: Bitmap? = getPlayerBackground(mMultiVideoViewParam)
        val playerPosition: PlayerPosition? = mMultiVideoViewParam.playerPosition
        for (rect in videoRect) {
            Logger.info(logTag, "videoRect: " + rect)
        }
        // The view's own size, position and corner marks are set before the view receives the new
        // video rects.
        setPlayerLayout(playerPosition)
        applyCornerMarks(mMultiVideoViewParam)
        (multiVideoView as AudienceMultiVideoView).updateMultiVideoLayout(
            videoRect,
            playerRect,
            playerBackground
        )
    }

    fun initVideoView(param: VideoParams) {
        Logger.info(logTag, "initVideoView")
        val videoRect: Array<BaseLayoutParams> = getVideoRects(param)
        val playerPosition: PlayerPosition? = param.playerPosition
        val playerRect: BaseLayoutParams? = getPlayerRect(param)
        val playerBackground: Bitmap? = getPlayerBackground(param)
        for (rect in videoRect) {
            Logger.info(logTag, "videoRect: " + rect)
        }
        setPlayerLayout(playerPosition)
        applyCornerMarks(param)
        // The view is made invisible before initialisation, and nothing here shows it again, so
        // callers must call showVideo.
        hideVideo()
        (multiVideoView as AudienceMultiVideoView).initVideoView(
            context, videoRect, playerRect,
            playerBackground
        )
    }

    fun hideVideo() {
        Logger.info(logTag, "invisibleVideo")
        (multiVideoView as View).setVisibility(View.INVISIBLE)
    }

    fun resume() {
        Logger.info(logTag, "onResume called")
        Logger.info(logTag, "#视频态#原画，继续播放视频")
        multiVideoView.setVideoEnable(true)
    }

    /**
     * needAudio is passed through unchanged to the view's release.
     */
    fun release(needAudio: Boolean) {
        Logger.infoFormat(logTag, "release called needAudio:%b", needAudio)
        Logger.info(logTag, "#视频态#原画，释放视频View")
        (multiVideoView as AudienceMultiVideoView).release(needAudio)
    }

    /**
     * Maps the user's stream onto the given seat index through the view's updateVideoIndex.
     */
    fun updateSeatVideo(uid: Long, seat: Int) {
        Logger.info(
            logTag,
            "updateSeatVideo called with: uid = [" + uid + "], seat = [" + seat + "]"
        )
        Logger.info(
            logTag,
            "#视频态#原画,订阅流: uid = [" + uid + "], seat = [" + seat + "]"
        )
        (multiVideoView as AudienceMultiVideoView).updateVideoIndex(uid, seat)
    }

    /**
     * A null bitmap is forwarded as-is, and what the view does with it is up to the view.
     */
    fun updateBackground(bitmap: Bitmap?) {
        Logger.info(logTag, "updateBackground: ")
        (multiVideoView as AudienceMultiVideoView).updateBackground(bitmap)
    }

    /**
     * This is the counterpart of hideVideo, and it is required after initVideoView before anything
     * is visible.
     */
    fun showVideo() {
        Logger.info(logTag, "visibleVideo")
        (multiVideoView as View).setVisibility(View.VISIBLE)
    }

    companion object {
    }
}
