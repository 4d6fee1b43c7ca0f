/*
 * Plays a one-shot SVGA gift animation and keeps it aligned with a seat's on-screen position.
 * startPlay adds an SVGAImageView on first use and either plays a given video entity or loads one
 * from a URL, then arms a 30-second timeout. startResize builds a resize layout manager over the
 * parent group, resizes once at once, then again every 16 ms. The animation ending (via
 * SVGACallback or the Glide drawable's end callback), the timeout, or detaching from the window
 * all lead to destroy. destroy cancels both scheduled runnables and drops the image view and the
 * resize manager, so a later startResize builds a new manager.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect.multiseatgift

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.vectordrawable.graphics.drawable.Animatable2Compat

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.bumptech.glide.Glide
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.common.Image.ImageManager
import com.yy.common.http.base.ResponseCallback as HttpCallback
import com.yy.dreamer.utils.SvgaImageLoader
import com.yy.dreamer.utils.glidesvga.GlideSvgaDrawable
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.SvgaPlayerResizeLayoutManager
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import gift.seat.GiftElveZaData

class MultiSeatSvgaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), SVGACallback {

    private var svgaImageView: SVGAImageView? = null

    /**
     * Seat snapshot read by resize: the live position and size come from giftElveZaInfo, and width
     * and height are the size captured when the snapshot was taken.
     */
    private var mElveZa: GiftElveZaData? = null

    var elveZa: GiftElveZaData?
        get() {
            LogInjectManager.info("Inject_MultiSeatSvgaView", arrayOf("getElveZa"))
            return mElveZa
        }
        set(value) {
            LogInjectManager.info("Inject_MultiSeatSvgaView", arrayOf("setElveZa", value))
            mElveZa = value
        }

    /**
     * Root group for the resize manager and the reference passed to getPlayXY; startResize builds
     * no manager while this is null.
     */
    private var mParentViewGroup: ViewGroup? = null

    var parentViewGroup: ViewGroup?
        get() {
            LogInjectManager.info("Inject_MultiSeatSvgaView", arrayOf("getParentViewGroup"))
            return mParentViewGroup
        }
        set(value) {
            LogInjectManager.info("Inject_MultiSeatSvgaView", arrayOf("setParentViewGroup", value))
            mParentViewGroup = value
        }

    /**
     * Created lazily in startResize and nulled in destroy.
     */
    private var mResizeLayoutManager: SvgaPlayerResizeLayoutManager? = null

    var effectPlayerResizeLayoutManager: SvgaPlayerResizeLayoutManager?
        get() {
            LogInjectManager.info("Inject_MultiSeatSvgaView", arrayOf("getEffectPlayerResizeLayoutManager"))
            return mResizeLayoutManager
        }
        set(value) {
            LogInjectManager.info("Inject_MultiSeatSvgaView", arrayOf("setEffectPlayerResizeLayoutManager", value))
            mResizeLayoutManager = value
        }

    // Set once the first resize pass has written its diagnostic log
    private var diagLogged: Boolean = false

    /**
     * Set only when a URL load returns a GlideSvgaDrawable; its end callback then triggers
     * teardown.
     */
    private var glideSvgaDrawable: GlideSvgaDrawable? = null

    private var mGlideSvgaAnimatableCallback: Animatable2Compat.AnimationCallback = object : Animatable2Compat.AnimationCallback() {
        override fun onAnimationEnd(drawable: Drawable?) {
            LogInjectManager.info("Inject_MultiSeatSvgaView\$mGlideSvgaAnimatableCallback\$1", arrayOf("onAnimationEnd", drawable))
            super.onAnimationEnd(drawable)
            Logger.debug(TAG, "mGlideSvgaAnimatableCallback onAnimationEnd")
            this@MultiSeatSvgaView.visibility = View.GONE
            this@MultiSeatSvgaView.destroy()
        }
    }

    /**
     * Uses the live seat size, not the snapshot. For example, live 120x120 against a 100x100
     * snapshot logs a size mismatch but still resizes the layer to 120x120 at the live position.
     */
    private fun resize() {
        LogInjectManager.info("Inject_MultiSeatSvgaView", arrayOf("resize"))
        val seatData = this.mElveZa
        if (seatData != null) {
            val xy = seatData.giftElveZaInfo.getPlayXY(this.mParentViewGroup)
            val x: Int = xy.first.toInt()
            val y: Int = xy.second.toInt()
            val giftSize = seatData.giftElveZaInfo.seatGiftSize
            val liveW: Int = giftSize.first.toInt()
            val liveH: Int = giftSize.second.toInt()
            val snapW: Int = seatData.width.toInt()
            val snapH: Int = seatData.height.toInt()
            // startResize clears the flag, so each resize session writes this log only once.
            if (!this.diagLogged) {
                this.diagLogged = true
                val targetView = seatData.giftElveZaInfo.seatView
                Logger.verbose(TAG, "resize DIAG uid=? viewId=%s snapSize=[%d,%d] liveSize=[%d,%d] pos=(%d,%d) seatView=%s", arrayOf<Any?>(System.identityHashCode(this), snapW, snapH, liveW, liveH, x, y, (if (targetView == null) null else ((targetView::class.simpleName) + "@" + System.identityHashCode(targetView)))))
            }
            if ((liveW != snapW) || (liveH != snapH)) {
                val targetView2 = seatData.giftElveZaInfo.seatView
                Logger.warn(TAG, "resize SIZE MISMATCH uid=? live=[%d,%d] snap=[%d,%d] pos=(%d,%d) seatView=%s", arrayOf<Any?>(liveW, liveH, snapW, snapH, x, y, (if (targetView2 == null) null else ((targetView2::class.simpleName) + "@" + System.identityHashCode(targetView2)))))
            }
            val resizeManager = this.mResizeLayoutManager
            // Does nothing until startResize has created a manager; y is passed before x.
            resizeManager?.resizeLayer(6, 0.0, y, 0, x, liveW, liveH)
        }
    }

    /**
     * Reposts itself after every pass, so it runs until destroy or startResize removes it.
     */
    private val autoResize: Runnable = object : Runnable {
        override fun run() {
            LogInjectManager.info("Inject_MultiSeatSvgaView\$autoResize\$1", arrayOf("run"))
            resize()
            YYTaskExecutor.postDelayed(this, 16)
        }
    }

    private val timeOut: Runnable = object : Runnable {
        override fun run() {
            LogInjectManager.info("Inject_MultiSeatSvgaView\$timeOut\$1", arrayOf("run"))
            Logger.debug(TAG, "timeOut")
            this@MultiSeatSvgaView.visibility = View.GONE
            this@MultiSeatSvgaView.destroy()
        }
    }

    /**
     * Removing first keeps only one pending timeout, so a repeated startPlay restarts the full
     * 30-second window.
     */
    private fun startTimeOut() {
        LogInjectManager.info("Inject_MultiSeatSvgaView", arrayOf("startTimeOut"))
        YYTaskExecutor.removeTask(this.timeOut)
        YYTaskExecutor.postDelayed(this.timeOut, 30000)
    }

    /**
     * Exceptions from stopping or clearing the image view are logged and teardown continues. A
     * second call finds the fields already null, so it only removes the tasks again.
     */
    fun destroy() {
        LogInjectManager.info("Inject_MultiSeatSvgaView", arrayOf("onDestroy"))
        Logger.info(TAG, "onDestroy viewId=%s", arrayOf<Any>(System.identityHashCode(this)))
        try {
            this.svgaImageView?.stopAnimation()
            this.svgaImageView?.clearAnimation()
            this.svgaImageView?.let {
                Glide.with(it).clear(it)
            }
        } catch (e: Exception) {
            Logger.error(TAG, "", e, arrayOf<Any>())
        }
        YYTaskExecutor.removeTask(this.autoResize)
        YYTaskExecutor.removeTask(this.timeOut)
        // Unregistering before dropping the reference stops the old drawable from calling destroy
        // on this view later.
        this.glideSvgaDrawable?.unregisterAnimationCallback(this.mGlideSvgaAnimatableCallback)
        this.glideSvgaDrawable = null
        // Detaching the callback keeps a late onFinished from the removed image view from reaching
        // this view.
        this.svgaImageView?.callback = null
        this.svgaImageView?.let {
            this@MultiSeatSvgaView.removeView(it)
        }
        this.svgaImageView = null
        this.mResizeLayoutManager = null
    }

    /**
     * Plays an entity directly if one is given; otherwise it loads from svgaUrl.
     */
    fun startPlay(svgaItem: SVGAVideoEntity?, svgaUrl: String?) {
        LogInjectManager.info("Inject_MultiSeatSvgaView", arrayOf("onStart", svgaItem, svgaUrl))
        Logger.debug(TAG, "onStart")
        this.visibility = View.VISIBLE
        // The image view is built once per destroy cycle, plays a single loop and fills this
        // layout (-1 is MATCH_PARENT).
        if (this.svgaImageView == null) {
            this.svgaImageView = SVGAImageView(this.context)
            this.svgaImageView?.loops = 1
            this.svgaImageView?.callback = this
            this.addView(this.svgaImageView, FrameLayout.LayoutParams(-1, -1))
        }
        if (svgaItem != null) {
            this.svgaImageView?.setVideoItem(svgaItem)
            this.svgaImageView?.startAnimation()
        } else {
            // With neither an entity nor a URL, the view hides and tears down at once, and no
            // timeout is armed.
            if (StringUtils2.isEmpty(svgaUrl)) {
                this.visibility = View.GONE
                this.destroy()
                return
            }
            val loader = ImageManager.instance()
            SvgaImageLoader.load(loader, this.context, svgaUrl, this.svgaImageView, object : HttpCallback<Drawable> {
                    override fun onResponse(response: Drawable?) {
                        LogInjectManager.info("Inject_MultiSeatSvgaView\$onStart\$1", arrayOf("onResponse", response))
                        Logger.debug(TAG, "load svga onComplete")
                        val drawable = response
                        // Moves the end callback from any earlier drawable to the new one; the
                        // early return skips the loop setup below.
                        if (drawable is GlideSvgaDrawable) {
                            glideSvgaDrawable?.unregisterAnimationCallback(mGlideSvgaAnimatableCallback)
                            glideSvgaDrawable = drawable
                            glideSvgaDrawable?.registerAnimationCallback(mGlideSvgaAnimatableCallback)
                            return
                        }
                        // Any other drawable relies on the image view's own SVGACallback to
                        // finish, and clears its frame when it stops.
                        svgaImageView?.loops = 1
                        svgaImageView?.clearsAfterStop = true
                    }
                }, loops = 1)
        }
        // Armed on both the entity path and the URL path, so playback that never reports an end is
        // still torn down.
        this.startTimeOut()
    }

    fun startResize() {
        LogInjectManager.info("Inject_MultiSeatSvgaView", arrayOf("startResize"))
        this.diagLogged = false
        // Width and height fall back to 0 when no seat data is set.
        if ((this.mParentViewGroup != null) && (this.mResizeLayoutManager == null)) {
            val resizeRoot: ViewGroup = this.mParentViewGroup!!
            val seatData = this.mElveZa
            val refW = seatData?.width?.toInt() ?: 0
            val refH = seatData?.height?.toInt() ?: 0
            this.mResizeLayoutManager = SvgaPlayerResizeLayoutManager(resizeRoot, this, this.context, 6, refW, refH, false)
        }
        // Removing before posting keeps exactly one resize loop pending even if startResize is
        // called repeatedly.
        YYTaskExecutor.removeTask(this.autoResize)
        this.resize()
        YYTaskExecutor.postDelayed(this.autoResize, 16)
    }

    /**
     * End of a single-loop SVGA playback hides and tears down the view, as the timeout does.
     */
    override fun onFinished() {
        LogInjectManager.info("Inject_MultiSeatSvgaView", arrayOf("onFinished"))
        Logger.debug(TAG, "onFinished")
        this.visibility = View.GONE
        this.destroy()
    }

    override fun onPause() {
        LogInjectManager.info("Inject_MultiSeatSvgaView", arrayOf("onPause"))
        Logger.debug(TAG, "onPause")
    }

    override fun onRepeat() {
        LogInjectManager.info("Inject_MultiSeatSvgaView", arrayOf("onRepeat"))
        Logger.debug(TAG, "onRepeat")
    }

    override fun onStep(frame: Int, percentage: Double) {
        LogInjectManager.info("Inject_MultiSeatSvgaView", arrayOf("onStep", frame, percentage))
        Logger.debug(TAG, "onStep")
    }

    /**
     * Detaching stops the self-reposting resize loop and the timeout, which would otherwise keep
     * running after the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        LogInjectManager.info("Inject_MultiSeatSvgaView", arrayOf("onDetachedFromWindow"))
        super.onDetachedFromWindow()
        this.destroy()
    }

    companion object {

        private const val TAG: String = "MultiSeatSvgaView"
    }
}
