/*
 * An overlay view that plays one SVGA effect over a user's seat and keeps it sized and placed on
 * that seat. start records the uid and url, creates the SVGAImageView on demand, sets up a
 * SeatSvgaResizer and loads the animation. A self-reposting task then calls resize every 16 ms to
 * follow the seat. onDestroy stops that task and the animation and resets all state, so a later
 * start rebuilds everything.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect.darepunishment

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

import com.bumptech.glide.Glide
import com.opensource.svgaplayer.SVGAImageView
import com.yy.common.Image.ImageManager
import com.yy.mobile.plugin.fennero.ui.components.gift.GiftSeatInfo
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.SeatSvgaResizer
import com.yy.mobile.util.log.LogUtil
import com.yy.mobile.util.taskexecutor.YYTaskExecutor

/**
 * 座位特效显示
 */
class DarePunishmentSeatSvgaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * uid and effectUrl together decide whether start is a repeat that only needs resizing.
     */
    private var uid: Long = 0
    var parentViewGroup: ViewGroup? = null
    private var effectUrl: String? = null
    var onRemoveRequested: ((Long) -> Unit)? = null

    private var seatInfo: GiftSeatInfo? = null
    private var resizer: SeatSvgaResizer? = null
    private var svgaImage: SVGAImageView? = null
    /**
     * The task reposts itself after each run, forming a loop that only removeRunnable stops.
     * startResize, onDestroy and onDetachedFromWindow all remove it.
     */
    private val autoResizeTask = object : Runnable {
        override fun run() {
            resize()
            YYTaskExecutor.postDelayed(this, 16)
        }
    }

    private fun ensureSvgaView() {
        if (svgaImage != null) {
            return
        }
        svgaImage = SVGAImageView(context).apply {
            loops = 0
            clearsAfterStop = true
            addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }

    private fun resize() {
        val group = parentViewGroup ?: return
        val info = seatInfo ?: return

        // While the user is not in a seat the view is hidden but the loop keeps running, so it
        // shows again once the user sits.
        if (!info.isUserInSeat) {
            visibility = GONE
            return
        }

        visibility = VISIBLE

        //缩放
        val seatSize = info.seatGiftSize
        val scaledSeatSize = scaleSize(seatSize)
        val seatPlayXY = info.getPlayXY(group)

        // The box is 0.75 of the seat, and the origin shifts by 0.125 of the seat size, which is
        // half of the 0.25 removed by scaling. For example, a 100x80 seat at (200, 300) gives a
        // 75x60 box at (212.5, 310), passed on as 212 and 310.
        val seatPlayXYScaled =
            Pair(
                seatPlayXY.first + seatSize.first * 0.125f,
                seatPlayXY.second + seatSize.second * 0.125f
            )
        resizer?.applyLayout(
            6,
            0.0,
            seatPlayXYScaled.second.toInt(),
            0,
            seatPlayXYScaled.first.toInt(),
            scaledSeatSize.first.toInt(),
            scaledSeatSize.second.toInt()
        )
    }

    companion object {
        private const val TAG = "DarePunishmentSeatSvgaView"
        private const val SCALE_FACTOR = 0.75f
    }

    private fun scaleSize(origin: Pair<Float, Float>): Pair<Float, Float> {
        return Pair(origin.first * SCALE_FACTOR, origin.second * SCALE_FACTOR)
    }

    private fun startResize() {
        val group = parentViewGroup ?: return
        val info = seatInfo
        val origin = info?.seatGiftSize?.let { scaleSize(it) }
        // The resizer is built once per view lifetime from the seatInfo size at that time, or 0
        // when none is set. onDestroy clears it, so the next start makes a new one.
        if (resizer == null) {
            resizer = SeatSvgaResizer(
                parentViewGroup = group,
                currentSvgaImage = this,
                context = context,
                gravity = 6,
                originWidth = origin?.first?.toInt() ?: 0,
                originHeight = origin?.second?.toInt() ?: 0,
                isLeftMirror = false
            )
        }

        // Removing the task before posting it keeps a second call from starting a parallel loop.
        YYTaskExecutor.removeRunnable(autoResizeTask)
        resize()
        YYTaskExecutor.postDelayed(autoResizeTask, 16)
    }

    fun onDestroy() {
        LogUtil.debug(TAG, "onDestroy uid=$uid")
        YYTaskExecutor.removeRunnable(autoResizeTask)
        // Failures while stopping or clearing are logged and swallowed, so the reset below still
        // runs.
        try {
            svgaImage?.let {
                it.stopAnimation(true)
                it.clearAnimation()
                Glide.with(it).clear(it)
            }
        } catch (e: Exception) {
            LogUtil.error(TAG, "onDestroy error", e)
        }
        removeAllViews()
        svgaImage = null
        resizer = null
        effectUrl = null
        seatInfo = null
        visibility = GONE
    }

    fun start(uid: Long, effectUrl: String) {
        LogUtil.info(TAG, "start onComplete uid=$uid")
        val group = parentViewGroup ?: return
        // With the same uid and url, the running animation is kept and only the placement is
        // refreshed.
        if (this.effectUrl == effectUrl && this.uid == uid) {
            LogUtil.info(TAG, "start just resize uid=$uid")
            visibility = VISIBLE
            startResize()
            return
        }

        this.uid = uid
        this.effectUrl = effectUrl
        this.seatInfo = GiftSeatInfo(
            userId = uid,
            seatIndex = 0
        )
        visibility = VISIBLE
        ensureSvgaView()
        startResize()
        // This stops any animation from an earlier url before the new one loads into the same
        // SVGAImageView.
        svgaImage?.stopAnimation(true)
        svgaImage?.loops = 0
        // On a load failure, onRemoveRequested asks the owner to remove this view. The delegate
        // maps it to hideEffect, which calls onDestroy and detaches the view.
        ImageManager.instance().loadSvga(
            context = group.context,
            url = effectUrl,
            target = svgaImage,
            onComplete = {
                LogUtil.info(TAG, "loadSvga onComplete uid=$uid")
            },
            onError = { e ->
                LogUtil.error(TAG, "loadSvga onError uid=$uid url=$effectUrl")
                onRemoveRequested?.invoke(uid)
            }
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        YYTaskExecutor.removeRunnable(autoResizeTask)
    }
}
