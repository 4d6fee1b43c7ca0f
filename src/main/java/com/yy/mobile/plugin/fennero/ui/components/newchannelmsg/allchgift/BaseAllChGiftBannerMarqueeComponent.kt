/*
 * Shows full-channel gift banners one at a time inside the component's FrameLayout. Incoming
 * AllChGiftBannerMarqueeData events are posted to a TaskQueue. When the queue starts an item, a
 * CommonSvgaBroadView is rendered, added to the root view and played. The item is finished when
 * playback ends or any step fails, which lets the next item start. AllChGiftBannerMarqueeHelper is
 * marked as showing on the first item, and cleared after a playback finishes with nothing waiting
 * or when the view is destroyed.
 */
package com.yy.mobile.plugin.fennero.ui.components.newchannelmsg.allchgift

import ServiceLocator2.ServiceLocator
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.taskQueue.TaskListener
import com.yy.common.taskQueue.TaskQueue
import com.yy.mobile.dreamer.baseapi.common.HostConfigProvider
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.newmessage.bean.CommonSvgaBroadInfo
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewMsgBannerInfo
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.components.newchannelmsg.CommonSvgaBroadView
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.mobile.ylink.bridge.coreapi.DreamerNavigationUtilApi
import com.yy.peiwan.util.GlobleActivityManager
import com.yy.peiwan.util.ImageLoader
import com.yy.peiwan.util.ScreenUtil
import com.yy.sdk.crashreport.CrashInfo
import com.yy.sdk.crashreport.CrashReporter
import channel.JoinChannelEvent
import channel.LeaveChannelEvent
import app.room.event.RoomDetailInfoEventArgs

open class BaseAllChGiftBannerMarqueeComponent : BaseRoomComponent(),
        TaskListener<AllChGiftBannerMarqueeData> {

    companion object {
        private const val TAG = "BaseAllChGiftBannerMarqueeComponent"
        /**
         * Size passed to renderView2 together with the mini SVGA URL.
         */
        private const val MINI_SVGA_SIZE = 24
        /**
         * Banner width in dp, converted with dp2px in addViewAndPlay.
         */
        private const val BANNER_WIDTH = 245f
    }

    /**
     * Null until onViewCreated, so data arriving earlier is dropped by the ?. call in
     * onAllChGiftBannerMarqueeData.
     */
    private var currentTask: TaskQueue<AllChGiftBannerMarqueeData>? = null
    private var container: FrameLayout? = null
    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        release()
    }

    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEventArgs) {
    }

    override fun onJoinChannelSuccess(args: JoinChannelEvent) {
    }

    /**
     * Receives banner data synchronously from the event bus and posts it through YYTaskExecutor
     * onto the queue, which calls onCurrentTaskStart when that item's turn comes.
     */
    @BusEvent(sync = true)
    fun onAllChGiftBannerMarqueeData(data: AllChGiftBannerMarqueeData) {
        Logger.i(TAG, "onAllChGiftBannerMarqueeData = $data")
        YYTaskExecutor.execute {
            currentTask?.post(data)
        }
    }

    /**
     * Runs when the queue makes an item current. The show state is set only while it is false, so
     * listeners are not notified again for every queued banner. If rendering throws, the item is
     * finished so the queue can move on.
     */
    override fun onCurrentTaskStart(data: AllChGiftBannerMarqueeData) {
        try {
            showAllChGiftMarqueeView(data.msgBean, data.bussBean)
            if (!AllChGiftBannerMarqueeHelper.isShowing()) {
                AllChGiftBannerMarqueeHelper.updateShowState(true)
            }
        } catch (e: Exception) {
            Logger.e(TAG, e)
            currentTask?.current()?.doFinish()
        }
    }

    override fun onCurrentTaskReady() {
    }

    override fun onCurrentTaskFinish() {
    }


    private fun showAllChGiftMarqueeView(msgBean: NewMsgBannerInfo?, bussBean: CommonSvgaBroadInfo) {
        // A new view is built for each banner. The callback receives the view to add, and a null
        // view is treated as nothing to show.
        val svgVideoView = CommonSvgaBroadView(context as Context)
        svgVideoView.renderView2(bussBean, msgBean?.action, bussBean.miniSvgaURL, MINI_SVGA_SIZE, true) {
            Logger.i(TAG, "2")
            // The callback is skipped once the fragment is no longer added.
            if (isAdded) {
                renderOnSvgaContainerLoaded(msgBean, it)
            }
        }
    }

    private fun renderOnSvgaContainerLoaded(msgBean: NewMsgBannerInfo?, it: View?) {
        // Every path finishes the current item unless the view was added and played. A null
        // rendered view, a missing root view or a missing activity all call doFinish, so the queue
        // does not wait for a playback that never starts.
        if (activity != null) {
            Logger.i(TAG, "3")
            var addViewAndPlayResult = false
            view?.let { root ->
                if (it == null) {
                    currentTask?.current()?.let { task ->
                        task.doFinish()
                        addViewAndPlayResult = true
                    }
                } else {
                    (it as CommonSvgaBroadView).let {
                        // The root view is the FrameLayout inflated in onCreateView.
                        addViewAndPlay(root as FrameLayout, it, msgBean)
                        addViewAndPlayResult = true
                    }
                }
            }
            if (!addViewAndPlayResult) {
                currentTask?.current()?.let {
                    it.doFinish()
                    addViewAndPlayResult = true
                }
            }
            if (addViewAndPlayResult) return
        }
        currentTask?.current()?.doFinish()
    }

    private fun addViewAndPlay(container: FrameLayout, svgaContainer: CommonSvgaBroadView, msgBean: NewMsgBannerInfo?) {
        ImageLoader.clear(svgaContainer)
        svgaContainer?.visibility = View.INVISIBLE//防止显示第1帧，由于svga动画需要一个初始化的过程
        // The width is 245 dp and the height wraps; the left margin is 10 dp and there is no top
        // margin.
        val params = FrameLayout.LayoutParams(ScreenUtil.dp2px(container.getContext(), BANNER_WIDTH), ViewGroup.LayoutParams.WRAP_CONTENT)
        params.leftMargin = ScreenUtil.dp2px(container.getContext(), 10f)
        params.topMargin = 0
        svgaContainer?.layout(0, 0, 0, 0)
        svgaContainer?.requestLayout()
        container.addView(svgaContainer, params)
        // The duration comes from the message. onPlayFinish is what advances the queue after a
        // successful start.
        svgaContainer?.playFinalSvga(msgBean?.duration, object : CommonSvgaBroadView.PlayListener {
            override fun onAreaClick(clickLayer: String, action: String?) {
                Logger.i(TAG, "onAreaClick() called with: clickLayer = $clickLayer, action = $action")
                // For businessId 49 a "/49" segment is added to the action. For example, action
                // "a/b" with businessId 49 becomes "a/b/49", and then "a/b/49?sourceId=" followed
                // by fromFly(). A null action returns without navigating.
                var tartAction = if (action != null) {
                    if(msgBean?.businessId == 49){
                        action + "/49"
                    } else{
                        action
                    }
                } else {
                    action
                }
                // The sourceId parameter is appended with "?", or with "&" when the action already
                // holds query parameters.
                val baseAction = tartAction ?: return
                val separator = if (baseAction.contains("?")) "&" else "?"
                tartAction = "$baseAction${separator}sourceId=${HostConfigProvider.instance.fromFly()}"
                Logger.d(TAG, "tartAction = $tartAction")
                // Navigation goes through the DreamerNavigationUtilApi service from
                // ServiceLocator, using the current activity; if the service is null, the click
                // does nothing.
                val dreamerUtilApi = ServiceLocator.get(DreamerNavigationUtilApi::class.java)
                dreamerUtilApi?.link(GlobleActivityManager.getCurrentActivity(), tartAction)
            }

            override fun onPlayFinish() {
                Logger.i(TAG, "5")
                // Failures while clearing are logged and reported but not rethrown, so doFinish
                // below still runs.
                try {
                    ImageLoader.clear(svgaContainer)
                } catch (e: java.lang.Exception) {
                    Logger.e(TAG, "onPlayFinish", e)
                    CrashReporter.reportException(CrashInfo.CrashType.CrashTypeJavaError, Log.getStackTraceString(e), 0)
                }
                // Finishing the current item lets the queue start the next one. The show state is
                // reset only when nothing is waiting, so back-to-back banners keep it true.
                currentTask?.current()?.doFinish()
                //没有消息在等待播放了，则要重置状态
                if (currentTask?.hasWaitingTask() == false) {
                    AllChGiftBannerMarqueeHelper.updateShowState(false)
                }
            }
        })
    }

    private fun release() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated root is kept as container; it is also the FrameLayout that
        // renderOnSvgaContainerLoaded later casts.
        return inflater.inflate(R.layout.chapi_layout_base_all_ch_gift_banner_marquee_component, container, false)?.also {
            this@BaseAllChGiftBannerMarqueeComponent.container = it as FrameLayout
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any queue from an earlier view is cleared before a new one, with this component as
        // listener, replaces it.
        currentTask?.clear()
        currentTask = TaskQueue(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops pending banners and tells callbacks that nothing is showing.
        currentTask?.clear()
        AllChGiftBannerMarqueeHelper.updateShowState(false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onEventBind() {
        super.onEventBind()
        // The proxy is created once and reused on later binds.
        if (mEventUnBinder == null) {
            mEventUnBinder = AllChGiftBannerEventProxy()
        }
        mEventUnBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        mEventUnBinder?.unBindEvent()
    }

    private var mEventUnBinder: EventBinder? = null
}
