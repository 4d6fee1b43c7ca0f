/*
 * Hosts the channel slide list and installs a ChannelSlideLayoutManager at construction. It also
 * registers a listener with SlideChannelManager that removes a channel from the bound
 * LiveChannelModel and slides on to the next one. bindData supplies the adapter and the model, and
 * until it runs the listener's removal step is skipped. Registration follows the window lifecycle:
 * it is dropped on detach and restored on attach, and listenerRegistered prevents a second
 * registration on the first attach.
 */
package com.duowan.mobile.basemedia.watchlive.newslide.ui

import ServiceLocator2.ServiceLocator
import android.content.Context
import android.util.AttributeSet
import com.duowan.mobile.basemedia.api.slidechannel.SlideChannelListener
import com.duowan.mobile.basemedia.api.slidechannel.SlideChannelManager
import com.duowan.mobile.basemedia.watchlive.newslide.LiveChannelModel
import com.duowan.mobile.basemedia.watchlive.newslide.MultiTypeLiveRoomAdapter
import com.yy.mobile.util.log.Logger

internal class ChannelSlideContainer : NestedRecyclerView, ChannelSlideController {

    private var logTag2: String = "ChannelSlideContainer"
    private var channelLayoutManager: ChannelSlideLayoutManager? = null

    /**
     * 视频流数据
     */
    private var slideData: LiveChannelModel? = null

    private var slideListener: SlideChannelListener? = null

    /**
     * Guards onAttachedToWindow against registering the same listener twice.
     */
    private var listenerRegistered = false

    constructor(context: Context) : super(context) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize()
    }

    private fun initialize() {
        Logger.info(logTag2, "init")
        setupLayoutManager()
        slideListener = object : SlideChannelListener {
            override fun onAutoSlideAndRemoveCurrentChannel(sid: Long, ssid: Long) {
                Logger.info(logTag2, "onAutoSlideAndRemoveCurrentChannel sid $sid ssid$ssid")
                slideData?.removeChannel(sid, ssid)
                // Slides forward without animation once the current channel has been removed from
                // the model.
                autoSlide(isNext = true, false)
            }
        }
        // The listener was just assigned above, so it is non-null here. Registration happens here,
        // at construction, and again on re-attach after a detach.
        ServiceLocator.ServiceLocator(SlideChannelManager::class.java)?.registerListener(slideListener!!)
        listenerRegistered = true
    }

    private fun setupLayoutManager() {
        channelLayoutManager = ChannelSlideLayoutManager(this.context)
        layoutManager = channelLayoutManager
    }

    fun scrollToChannel(position: Int) {
        channelLayoutManager?.scrollToPosition(position)
    }

    fun bindData(adapter: MultiTypeLiveRoomAdapter, data: LiveChannelModel) {
        Logger.info(logTag2, "setAdapter")
        setAdapter(adapter)
        // The same adapter is also handed to the layout manager as its listener.
        channelLayoutManager?.setListener(adapter)
        slideData = data
        // Jumps without animation to position Int.MAX_VALUE / 2, which is 1073741823.
        scrollToPosition(Int.MAX_VALUE / 2)
    }

    override fun autoSlide(isNext: Boolean, anim: Boolean) {
        channelLayoutManager?.slideToNext(isNext, anim)
    }

    override fun enableVerticalSlide(enable: Boolean) {
        Logger.info(logTag2, "oldStates=$slideEnable newState=$enable")
        slideEnable = enable
    }

    override fun onAttachedToWindow() {
        Logger.info(logTag2, "onAttachedToWindow")
        super.onAttachedToWindow()
        // Skipped on the first attach because initialize already registered the listener.
        if (!listenerRegistered) {
            slideListener?.let {
                ServiceLocator.ServiceLocator(SlideChannelManager::class.java)?.registerListener(it)
                listenerRegistered = true
            }
        }
    }

    override fun onDetachedFromWindow() {
        Logger.info(logTag2, "onDetachedFromWindow")
        // The listener is registered again when the view is re-attached.
        slideListener?.let {
            ServiceLocator.ServiceLocator(SlideChannelManager::class.java)?.unregisterListener(it)
        }
        // Cleared even when the service lookup returned null, so the next attach tries to register
        // again.
        listenerRegistered = false
        super.onDetachedFromWindow()
    }
}
