/*
 * A FrameLayout that implements FirstFrameEvent by passing each interface call on to an inner
 * FirstFrameEvent made by AudienceVideoViewFactory. The host view passes itself to that factory.
 * Only initView creates the inner object, and each constructor calls initView only when
 * isNougatOrNewer is false. On API 24 and above it is never created, so forwarded calls do nothing
 * and getters return null. The ViewGroup and View overrides call super first and then log with
 * hashCode, so separate instances can be told apart in the logs.
 */
package com.duowan.mobile.basemedia.watchlive.newslide.preload.layout

import videoview.FirstFrameEvent

import videofactory.AudienceVideoViewFactory

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.duowan.mobile.basemedia.watchlive.newslide.preload.abtest.PreloadAbTest
import com.duowan.mobile.main.kinds.Kinds
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoScaleMode
import com.yy.mobile.sdkwrapper.flowmanagement.internal.audience.animation.AnimationHandler
import com.yy.mobile.util.log.Logger

import tv.athena.live.api.videoid.AbsVideoId

class PreloadAudienceVideoView : FrameLayout, FirstFrameEvent {

    /**
     * The target of every forwarded call. It is null until initView runs, or until it is set from
     * outside.
     */
    var audienceVideoViewV2: FirstFrameEvent? = null

    private val TAG = "PreloadAudienceVideoView"

    constructor(context: Context) : super(context) {
        // isNougatOrNewer is final in the base class, so this depends only on the SDK level,
        // whichever group Kinds returns. On API 23 the view is built here; on API 24 it is not.
        if (!Kinds[PreloadAbTest::class.java].isNougatOrNewer()) {  //abTest
            initView(context)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Uses the same SDK gate as the one-argument constructor.
        if (!Kinds[PreloadAbTest::class.java].isNougatOrNewer()) {  //abTest
            initView(context)
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        // Uses the same SDK gate as the other constructors.
        if (!Kinds[PreloadAbTest::class.java].isNougatOrNewer()) {  //abTest
            initView(context)
        }
    }

    fun initView(context: Context) {
        // Calling this again swaps in a new inner object; the previous one is not released here.
        audienceVideoViewV2 = AudienceVideoViewFactory.create(this)

        //关闭父view的焦点获取，优先响应子view的点击事件
        isFocusable = false
        // Descendants can never take focus, so this container keeps focus even when it holds child
        // views.
        descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
    }

    /**
     * In ViewGroup, the shorter addView overloads end up in this one, so it logs child additions
     * made through any of them.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
        Logger.info(TAG, "who addView me ${hashCode()}")
    }

    override fun bindPlayerId(playerId: String?) {
        audienceVideoViewV2?.bindPlayerId(playerId)
    }

    /**
     * Uses Kotlin property syntax for the inner object's getAnimationHandler.
     */
    override fun getAnimationHandler(): AnimationHandler? {
        return audienceVideoViewV2?.animationHandler
    }

    override fun getRenderView(): View? {
        return audienceVideoViewV2?.renderView
    }

    override fun init() {
        audienceVideoViewV2?.init()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.infoFormat(TAG, "onAttachToWindow, videoContainer: %s, this: %s", this, hashCode())
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.infoFormat(TAG, "onDetachedFromWindow, videoContainer: %s, this: %s", this, hashCode())
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        Logger.info(TAG, "onLayout changed = ${changed} left ${left} top ${top} right ${right} bottom ${bottom} ${hashCode()}")
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Logs the requested layout params, not the measured size, so it can show -1
        // (MATCH_PARENT) or -2 (WRAP_CONTENT).
        Logger.info(TAG, "onMeasure width = ${layoutParams.width} height = ${layoutParams.height} ${hashCode()}")
    }

    /**
     * Only passes the call on; audienceVideoViewV2 keeps its reference afterwards.
     */
    override fun release() {
        audienceVideoViewV2?.release()
    }

    /**
     * Only this overload is overridden, so removeViewAt and removeAllViews are not logged.
     */
    override fun removeView(view: View?) {
        super.removeView(view)
        Logger.info(TAG, "who removeView me ${hashCode()}")
    }

    override fun resetVideoAnimation() {
        audienceVideoViewV2?.resetVideoAnimation()
    }

    override fun setAlpha(alpha: Float) {
        super.setAlpha(alpha)
        Logger.info(TAG, "setAlpha called with: alpha = [${alpha}]")
    }


    override fun setAudioEnable(enabled: Boolean) {
        audienceVideoViewV2?.setAudioEnable(enabled)
    }

    override fun setScaleMode(mode: VideoScaleMode?) {
        audienceVideoViewV2?.setScaleMode(mode)
    }

    override fun setVideoEnable(enabled: Boolean) {
        audienceVideoViewV2?.setVideoEnable(enabled)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        Logger.info(TAG, "setVisibility called with: visibility = [${visibility}]")
    }

    override fun setZOrderMediaOverlay(isMediaOverlay: Boolean) {
        audienceVideoViewV2?.setZOrderMediaOverlay(isMediaOverlay)
    }

    override fun setZOrderOnTop(onTop: Boolean) {
        audienceVideoViewV2?.setZOrderOnTop(onTop)
    }

    /**
     * Passes videoId on unchanged, including null.
     */
    override fun start(videoId: AbsVideoId?) {
        audienceVideoViewV2?.start(videoId)
    }

    override fun startVideoAnimation(maxVideoSizePercent: Float, resetVideoSizePercent: Float, moveDuration: Long, scaleDuration: Long) {
        audienceVideoViewV2?.startVideoAnimation(maxVideoSizePercent, resetVideoSizePercent, moveDuration, scaleDuration)
    }


    override fun stop() {
        audienceVideoViewV2?.stop()
    }

    /**
     * Passes needStopSound on as given; what it changes is left to the inner view.
     */
    override fun stopVideo(needStopSound: Boolean) {
        audienceVideoViewV2?.stopVideo(needStopSound)
    }
}
