/*
 * Turns vertical channel sliding on or off on a ChannelSlideController. Bus events can set it
 * directly, or the result is recomputed from orientation, the "lianmai" function of a new intent,
 * and the IPrileTraService flag. setView must come first: it stores the controller and binds
 * events. onDestroy unbinds and drops the controller. isLandScape and isLianMai are kept between
 * calls, so each recompute uses the latest value of both.
 */
package com.duowan.mobile.basemedia.watchlive.newslide

import ServiceLocator2.ServiceLocator
import priletra.IPrileTraService
import app.layout.preload.EnableChannelSlideEvent
import app.live.event.TemplateNewIntentEvent
import com.duowan.mobile.basemedia.watchlive.newslide.ui.ChannelSlideController
import com.duowan.mobile.basemedia.watchlive.template.ChannelBaseParam
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.util.log.Logger

class SlideChannelController : EventCompat {

    private var TAG = "SlideChannelCtrl"

    /**
     * Null before setView and after onDestroy; every use goes through ?. so events arriving then
     * do nothing.
     */
    private var mSlideCtrl: ChannelSlideController? = null
    private var mEventBinder: EventBinder? = null
    private var isLandScape = false
    private var isLianMai = false

    /**
     * Reads false when no IPrileTraService is registered.
     */
    private fun isPrileTra(): Boolean {
        return ServiceLocator.get(IPrileTraService::class.java)?.isPrileTra() ?: false
    }

    fun setView(slideCtrl: ChannelSlideController) {
        mSlideCtrl = slideCtrl
        onEventBind()
    }

    @BusEvent
    fun onEnableSlideChannel(event: EnableChannelSlideEvent) {
        Logger.info(TAG, "onEnableSlideChannel enable=${event.enable}")
        // Applies the event's flag as is, ignoring orientation, lianmai and isPrileTra, and stores
        // nothing, so the next orientation change or new intent overrides it.
        mSlideCtrl?.enableVerticalSlide(event.enable)
    }

    @BusEvent
    fun onLianMaiNewIntent(event: TemplateNewIntentEvent) {
        val intent = event.intent
        // An intent without extras leaves isLianMai and the slide state unchanged.
        intent.extras?.let { bundle ->
            val channelParams = ChannelBaseParam(bundle)
            Logger.info(TAG, "onLianMaiNewIntent slide=${channelParams.getFunction()} isLand=$isLandScape")
            // Example: function "lianmai" in portrait gives isLianMai true, so sliding is
            // disabled; any other function in portrait without PrileTra enables it.
            isLianMai = "lianmai" == channelParams.getFunction()
            mSlideCtrl?.enableVerticalSlide(!isLianMai && !isLandScape && !isPrileTra())
        }
        Logger.info(TAG, "onLianMaiNewIntent ")
    }

    fun onOrientationChange(isLand: Boolean) {
        Logger.info(TAG, "onOrientationChange isLand=$isLand isMultiMic=$isLianMai isPrileTra=${isPrileTra()}")
        // Stored before recomputing so a later new intent also sees the orientation.
        isLandScape = isLand
        mSlideCtrl?.enableVerticalSlide(!isLand && !isLianMai && !isPrileTra())
    }

    fun onDestroy() {
        onEventUnBind()
        mSlideCtrl = null
    }


    override fun onEventBind() {
        // Created once and kept after unbind, so a second setView rebinds the same binder.
        if (mEventBinder == null) {
            mEventBinder = SlideChannelEventProxy()
        }
        mEventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        mEventBinder?.unBindEvent()
    }
}
