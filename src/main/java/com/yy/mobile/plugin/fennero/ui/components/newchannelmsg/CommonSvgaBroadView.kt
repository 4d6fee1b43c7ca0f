package com.yy.mobile.plugin.fennero.ui.components.newchannelmsg

import android.content.Context
import android.content.res.Resources
import android.os.Looper
import android.text.BoringLayout
import android.text.StaticLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAClickAreaListener
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.newmessage.bean.CommonSvgaBroadInfo
import com.yy.mobile.ui.utils.DensityUtil2
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.net.URL

/**
 * <p> svga 组件
 */
class CommonSvgaBroadView : FrameLayout {

    /**
     * Target of the decoded drawable, loop count, click listener and playback; looked up once in
     * initView.
     */
    private var svgaImage: SVGAImageView? = null
    /**
     * Set by playFinalSvga and cleared after it is notified, so each play reports its finish to it
     * at most once.
     */
    private var listener: PlayListener? = null
    private val tag = "CommonSvgaBroadView"
    private var svgaContainer: View? = null
    private val disposables = CompositeDisposable()
    /**
     * Guard that lets only the first finish path act; playFinalSvga and onAttachedToWindow reset
     * it, while onPlayFinish and onDetachedFromWindow set it.
     */
    private var finished = false
    /**
     * Passed unchanged as an argument to the getLayout call on each text layer.
     */
    private val maxLayoutWidth = 40
    /**
     * Per-layer size used when getFontSize() returns null; it is scaled by screen density, so on a
     * density of 2.0 it becomes 16 px.
     */
    private val defaultFontSize = 8f
    /**
     * Replaces every layer's own font size when isMiniSvga is true.
     */
    private val miniFontSize = 13f

    constructor(context: Context) : super(context) {
        initView(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView(attrs, defStyle)
    }

    private fun initView(attrs: AttributeSet?, defStyle: Int) {
        // Inflating into this view must happen before the two lookups, which read ids from the
        // inflated layout.
        LayoutInflater.from(context).inflate(R.layout.layout_common_svga_broad_view, this)
        svgaImage = findViewById(R.id.svga_broad_view)
        svgaContainer = findViewById(R.id.svga_container)
    }

    /**
     * onAreaClick gets the clicked layer key plus the clickAction given to renderView2;
     * onPlayFinish ends one play.
     */
    interface PlayListener {
        fun onAreaClick(clickLayer: String, action: String?)
        fun onPlayFinish()
    }

    /**
     * One shared instance, so removeCallbacks in stopTimer cancels exactly the runnable that
     * startTimer posted.
     */
    private val finishRunnable: Runnable = Runnable {
        onPlayFinish()
    }

    /**
     * Reached from both the SVGA onFinished callback and the timeout; the finished check makes
     * whichever comes second return without notifying.
     */
    private fun onPlayFinish() {
        if (finished) {
            return
        }
        finished = true
        Logger.d(tag, "onPlayFinish() called ")
        if (Looper.myLooper()?.equals(Looper.getMainLooper()) == true) {
            finishInternal()
            return
        }
        // A call from another thread is logged and then handled on the main thread, because
        // finishInternal changes view state.
        Logger.e(tag, "must not be invoke！！")
        YYTaskExecutor.postToMainThread {
            finishInternal()
        }
    }

    /**
     * 通知结束播放
     * 这个方法可以多次调用，防止出现通知 listener 结束回调两次的问题。
     */
    @Synchronized
    private fun finishInternal() {
        // Cancels the pending timeout when the animation ended on its own.
        stopTimer()
        svgaImage?.stopAnimation()
        visibility = View.GONE
        listener?.onPlayFinish()
        // Dropping the listener after notifying it means a later detach finds nothing to notify.
        listener = null
        // Clearing keeps the CompositeDisposable usable, so a bind started after this finish
        // still delivers.
        disposables.clear()
    }

    /**
     * Parses the SVGA file at svgaURL and binds the layers from brod; invoke gets this view on
     * success, or null on a parse or bind error. A malformed svgaURL makes URL() throw before any
     * parsing.
     */
    fun renderView2(
        brod: CommonSvgaBroadInfo,
        clickAction: String?,
        svgaURL: String,
        height: Int?,
        isMiniSvga: Boolean = false,
        invoke: (View?) -> Unit
    ) {
        // The height is in dp; null or values of zero and below keep the container's layout
        // height.
        val heightValue = height ?: 0
        if (heightValue > 0) {
            val heightInPx = DensityUtil2.dip2px(context, heightValue)
            Logger.d(tag, "renderView() called svga container height set $heightInPx px ")
            val params: FrameLayout.LayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightInPx)
            svgaContainer?.layoutParams = params
        }
        Logger.d(tag, "renderView() svgaURL=$svgaURL")
        val parser = SVGAParser.shareParser()
        parser.decodeFromURL(URL(svgaURL), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                bindSvgaEntity(videoItem, brod, clickAction, isMiniSvga, invoke)
            }

            override fun onError() {
                Logger.e(tag, "onError() called")
                invoke(null)
            }
        })
    }

    private fun bindSvgaEntity(
        videoItem: SVGAVideoEntity,
        brod: CommonSvgaBroadInfo,
        clickAction: String?,
        isMiniSvga: Boolean,
        invoke: (View?) -> Unit
    ) {
        // Images are set on the main thread, text layouts, the click area and the drawable are
        // built on an io thread, and the result is applied on the main thread. The disposable is
        // kept so that clear() in finishInternal or releaseResources drops a bind still running.
        val dis = Observable.just(SVGADynamicEntity()).subscribeOn(AndroidSchedulers.mainThread()).flatMap { t1 ->
            Logger.d(tag, "onComplete() -> map : videoItem = $videoItem")

            // Each map entry is a layer key and an image URL; an IllegalStateException is logged
            // per entry, and the remaining entries still apply.
            brod.imgLayers?.onEach {
                it.onEach { imgEntry ->
                    val layerKey = imgEntry.key
                    val imageUrl = imgEntry.value
                    Logger.d(tag, "layerKey:$layerKey , imageUrl:$imageUrl")
                    try {
                        t1.setDynamicImage(imageUrl, layerKey)
                    } catch (err: IllegalStateException) {
                        Logger.e(tag, err)
                    }
                }
            }
            Observable.just(t1)
        }.observeOn(Schedulers.io()).map { dynamicItem: SVGADynamicEntity ->
            Logger.d(tag, "onComplete() called 11111")

            brod.contentLayers?.onEach {

                it.onEach { emit ->

                    val layerKey = emit.key
                    val info = emit.value

                    Logger.d(tag, "layerKey:$layerKey , text:$info")

                    // For example, if getFontSize() is 12 and density is 3.0, the size is 36 px;
                    // in mini mode it is 13 × 3.0 = 39 px whatever the layer asks for. System
                    // resources are the fallback when no app context is available.
                    val realFontSize = if (isMiniSvga) {
                        miniFontSize * (BasicConfig.getInstance()?.appContext?.resources
                            ?: Resources.getSystem()).displayMetrics.density
                    } else {
                        (info.getFontSize() ?: defaultFontSize) * (BasicConfig.getInstance()?.appContext?.resources
                            ?: Resources.getSystem()).displayMetrics.density
                    }
                    // Read on the io thread; it is 0 before the view has been laid out.
                    val svgaWith = this@CommonSvgaBroadView.svgaImage?.width ?: 0
                    info.getLayout(context, realFontSize, brod.avatars, maxLayoutWidth, layerKey, svgaWith, isMiniSvga).let {

                        // Only BoringLayout and StaticLayout results are applied; any other result
                        // leaves that layer's text unset.
                        when (it) {
                            is BoringLayout -> dynamicItem.setDynamicText(it, layerKey)
                            is StaticLayout -> dynamicItem.setDynamicText(it, layerKey)
                            else -> Unit
                        }
                    }

                }
            }

            Logger.d(tag, "onComplete() called 2 ")
            val clickLayerName = brod.clickLayerName

            // No click area is registered when clickLayerName is null.
            clickLayerName?.run {
                Logger.d(tag, "clickLayerName=$this")
                dynamicItem.setClickArea(this)
            }

            SVGADrawable(videoItem, dynamicItem)
        }.observeOn(AndroidSchedulers.mainThread()).map { drawable: SVGADrawable ->
            svgaImage?.apply {
                setImageDrawable(drawable)
                // A null loop count, or any count of 1 or less, plays once; 3 plays three times.
                loops = if ((brod.loops ?: 1) > 1) {
                    brod.loops!!
                } else {
                    1
                }

            }?.setOnAnimKeyClickListener(object : SVGAClickAreaListener {
                override fun onClick(clickKey: String) {
                    // Clicks before playFinalSvga or after finish reach no listener, because
                    // listener is null then.
                    listener?.onAreaClick(clickKey, clickAction)
                }
            })

        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
            Logger.d(tag, "onComplete() called -> subscribe called")
            invoke(this@CommonSvgaBroadView)
        }, {
            Logger.e(tag, it)
            invoke(null)
        })
        // Registered so that finishing, or detaching from the window, cancels a bind that is still
        // running.
        disposables.add(dis)
    }

    /**
     * 播放最终版本的 SVGA 动画
     */
    fun playFinalSvga(duration: Int?, listener: PlayListener?) {
        // Expects renderView2 to have delivered this view first. Each call replaces the listener,
        // re-arms the finished guard, shows the view and restarts the timeout, so the SVGA end or
        // the timeout, whichever comes first, ends the play.
        synchronized(this) {
            Logger.d(tag, "onFinalSvgaPlay() called duration: $duration")
            this.listener = listener
            finished = false
            visibility = View.VISIBLE
            svgaImage?.setCallback(object : SVGACallback {
                override fun onFinished() {
                    onPlayFinish()
                }

                override fun onPause() {
                }

                override fun onRepeat() {
                }

                override fun onStep(frame: Int, percentage: Double) {
                }
            })
            svgaImage?.startAnimation()
            stopTimer()
            startTimer(duration)
        }
    }

    private fun startTimer(duration: Int?) {
        // The duration is in seconds and defaults to 5: null gives 5000 ms, and 8 gives 8000 ms.
        postDelayed(finishRunnable, (duration ?: 5) * 1000L)
    }

    private fun stopTimer() {
        removeCallbacks(finishRunnable)
    }

    /**
     * Stops the timer, the animation and any pending binds, but leaves the listener and visibility
     * untouched; an exception thrown by stopAnimation is logged.
     */
    private fun releaseResources() {
        stopTimer()
        try {
            svgaImage?.stopAnimation()
        } catch (t: Throwable) {
            Logger.e(tag, "stopAnimation on detach", t)
        }
        disposables.clear()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Re-attaching re-arms the guard so the next finish can notify again.
        finished = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        releaseResources()
        // detach 时如果 listener 还没有被处理，需要通知外部结束播放并释放资源。
        if (!finished) {
            finished = true
            val callback = listener
            listener = null
            if (callback != null) {
                YYTaskExecutor.postToMainThread {
                    callback.onPlayFinish()
                }
            }
        }
    }

}
