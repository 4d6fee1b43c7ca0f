/*
 * Drives a video component loader through the watch-live page lifecycle and the live-slide events,
 * passing most callbacks straight to videoComponentLoader. Loading and unloading the video
 * component are guarded by isComponentLoaded, so each happens once per cycle. onCreate and a
 * channel join load it, while a channel leave and onDestroy unload it. Joins and leaves that
 * arrive off the main thread are moved onto it, and a pending posted unload is cancelled before a
 * new one is posted or on destroy. onLiveSelect stores the selected item's bundle, which the next
 * load hands to the loader with viewContainer.
 */
package com.duowan.mobile.basemedia.watchlive.template.watch.strategy

import model.BaseItemModel
import liveapi.ApiHolder
import ServiceLocator2.ServiceLocator

import android.content.res.Configuration
import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout

import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.basemedia.api.template.LiveSlideHost
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams
import app.watchlive.component.WatchLiveTemplate as ComponentLoader
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomVideoLoadedSampling
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor

/**
 * Abstract, but declares no abstract members; the subclasses shown only add logging around
 * onCreate, onDestroy or onFirstFrameSee.
 */
abstract class BaseWatchLiveStrategy(var viewContainer: FrameLayout?) : WatchLiveStrategy {

    //video component
    var videoComponentLoader: ComponentLoader? = null

    /**
     * Set from the selected model in onLiveSelect; it stays null until then and is passed as is to
     * the loader on load.
     */
    private var bundle: Bundle? = null

    /**
     * True between a load and the matching unload, which makes repeated load or unload calls do
     * nothing.
     */
    private var isComponentLoaded = false
    /**
     * Set by execute just before onCreate; when true, onCreate skips the no-video check. Reset in
     * onDestroy.
     */
    var isSwitched = false

    /**
     * Last unload posted to the main thread, kept so it can be cancelled; it is not cleared after
     * it runs.
     */
    private var removeComponentTask: RemoveVideoComponentRunnable? = null

    companion object {
        const val TAG = "BaseWatchLiveStrategy"
    }

    private fun isMixTemplateId(templateId: String): Boolean {
        return "268435460" == templateId
    }

    /**
     * The load runs at once on the main thread; from any other thread it is posted to the
     * main thread.
     */
    private fun reloadLiveComponent() {
        // Compares loopers to tell whether the caller is on the main thread.
        val isUiThread = Looper.myLooper() == Looper.getMainLooper()
        Logger.info(TAG, "reLoadLiveComponent isUiThread:$isUiThread")
        if (isUiThread) {
            loadVideoComponent()
        } else {
            YYTaskExecutor.postToMainThread {
                loadVideoComponent()
            }
        }
    }

    /**
     * Off the main thread, any earlier posted unload is cancelled first, so at most one unload
     * posted from here is pending at a time.
     */
    private fun removeLiveComponent() {
        val isUiThread = Looper.myLooper() == Looper.getMainLooper()
        Logger.info(TAG, "removeLiveComponent isUiThread:$isUiThread")
        if (isUiThread) {
            removeVideoComponent()
        } else {
            cancelRemoveTask()
            removeComponentTask = RemoveVideoComponentRunnable()
            YYTaskExecutor.postToMainThread(removeComponentTask!!)
        }
    }

    /**
     * The flag is set before the loader is called, and it is set even when videoComponentLoader is
     * null.
     */
    protected fun loadVideoComponent() {
        if (isComponentLoaded) {
            return
        }
        isComponentLoaded = true
        videoComponentLoader?.onVideoComponentLoad(bundle, viewContainer)
    }

    /**
     * Does nothing unless loaded; the flag is cleared only after the loader's unload returns.
     */
    protected fun removeVideoComponent() {
        Logger.info(TAG, "removeRealVideoComponent mIsLoadedWatchLiveComponent:$isComponentLoaded")
        if (!isComponentLoaded) {
            return
        }
        videoComponentLoader?.onVideoComponentUnLoad()
        isComponentLoaded = false
    }

    /**
     * With no task kept this does nothing.
     */
    protected fun cancelRemoveTask() {
        removeComponentTask?.apply {
            YYTaskExecutor.cancel(this)
        }
    }

    /**
     * Compared with the channel's current template id in isTargetTemplate; starts as "0" until a
     * caller assigns it.
     */
    override var templateId: String = "0"

    /**
     * Records whether this start is a switch before running onCreate, whose no-video branch
     * depends on it.
     */
    override fun execute(isSwitch: Boolean) {
        Logger.info(TAG, "execute")
        isSwitched = isSwitch
        onCreate()
    }

    override fun getComponentLoader(): ComponentLoader? {
        return videoComponentLoader
    }

    override fun setComponentLoader(loader: ComponentLoader) {
        videoComponentLoader = loader
    }

    /**
     * Delay reported by the loader, or 0 when no loader is set.
     */
    override fun getDelayTime(): Int {
        return videoComponentLoader?.getDelayTime() ?: 0
    }

    /**
     * The tpl argument is not read; the channel's template id is fetched again and compared with
     * templateId.
     */
    override fun isTargetTemplate(tpl: String): Boolean {
        val result = ChannelApi.Factory.get().getTemplateId() == templateId
        Logger.info(TAG, "isTargetTemplate:$result")
        return result
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        videoComponentLoader?.onActivityCreated(savedInstanceState)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        videoComponentLoader?.onConfigurationChanged(newConfig)
    }

    override fun onCreate() {
        Logger.info(TAG, "onCreate")
        videoComponentLoader?.onCreate()
        // Only on a non-switch start: when live info reports no video, two sampling events are
        // recorded and the loader gets onNormalComponentLoad with 200.
        if(!isSwitched) { // 非切换模式
            val hasVideo = ApiHolder.getLiveInfoApi().hasVideo()
            Logger.info(TAG, "onNormalComponentLoad, hasVideo:$hasVideo")
            if (!hasVideo) {
                StatisticMonitorService.get(RoomVideoLoadedSampling::class.java)
                    .addEvent("event2")
                StatisticMonitorService.get(RoomVideoLoadedSampling::class.java)
                    .addEvent("event3")
                Logger.debug(TAG, "#xyz# ！hasVideo onNormalComponentLoad")
                videoComponentLoader?.onNormalComponentLoad(200)
            }
        }
        // Runs after the no-video check; a second onCreate without an unload in between does not
        // load again.
        loadVideoComponent()
        (ServiceLocator.get(LiveSlideHost::class.java) as LiveSlideHost).addLiveSlideListener(this)
    }

    /**
     * Order: the loader gets onDestroy and is dropped, any posted unload is cancelled, then the
     * loaded flag is cleared so a later onCreate can load again.
     */
    override fun onDestroy() {
        videoComponentLoader?.onDestroy()
        videoComponentLoader = null
        isSwitched = false
        cancelRemoveTask()
        removeVideoComponent()
        (ServiceLocator.get(LiveSlideHost::class.java) as LiveSlideHost).removeLiveSlideListener(this)
    }

    override fun onFirstFrameSee() {
        Logger.info(TAG, "onFirstFrameSee")
        videoComponentLoader?.onFirstFrameSee()
        Logger.debug(TAG, "#xyz# onFirstFrameSee onNormalComponentLoad")
        // Passes 0 here, whereas onCreate's no-video path passes 200.
        videoComponentLoader?.onNormalComponentLoad(0)
    }

    override fun onJoinChannelSuccess() {
        Logger.info(TAG, "onJoinChannelSuccess")
        val tpl = ChannelApi.Factory.get().getTemplateId()
        val isTargetTemplate = isTargetTemplate(tpl)
        Logger.info(TAG, "onJoinRoomSuccess mIsLoadedWatchLiveComponent:$isComponentLoaded,isTargetTemplate:$isTargetTemplate")
        // A mismatch is only logged and nothing loads.
        if (isTargetTemplate) {
            reloadLiveComponent()
        } else {
            Logger.warn(TAG, "onJoinRoomSuccess ,but not targetTemplate,unExcepted!!!")
        }
    }

    override fun onLeaveCurrentChannel() {
        Logger.info(TAG, "onJoinChannelSuccess")
        val tpl = ChannelApi.Factory.get().getTemplateId()
        val isTargetTemplate = isTargetTemplate(tpl)
        Logger.info(TAG, "leaveCurrentChannel isTargetTemplate:$isTargetTemplate")
        // For a mismatched template the leave does nothing.
        if (isTargetTemplate) {
            removeLiveComponent()
        }
    }

    override fun onLiveAttach(container: ViewGroup, model: AlvoRiaParams, isNext: Boolean) {
        videoComponentLoader?.onLiveAttach(container, model, isNext)
    }

    override fun onLiveDeselect(container: ViewGroup) {
        videoComponentLoader?.onLiveDeselect(container)
    }

    override fun onLiveDetach(container: ViewGroup, position: Int, model: AlvoRiaParams?) {
        videoComponentLoader?.onLiveDetach(container, position, model)
    }

    override fun onLivePreSelect(model: AlvoRiaParams) {
        videoComponentLoader?.onLivePreSelect(model)
    }

    override fun onLiveSelect(container: ViewGroup, model: AlvoRiaParams) {
        // Any AlvoRiaParams that is not a LiveModelImpl throws ClassCastException here. The bundle
        // only affects the next load, not one already done.
        bundle = (model as BaseItemModel.LiveModelImpl).toBundle()
        videoComponentLoader?.onLiveSelect(container, model)
    }

    override fun onLiveSelectFirst(container: ViewGroup, model: AlvoRiaParams) {
        videoComponentLoader?.onLiveSelectFirst(container, model)
    }

    override fun onPause() {
        videoComponentLoader?.onPause()
    }

    override fun onRestart() {
        videoComponentLoader?.onRestart()
    }

    override fun onResume() {
        videoComponentLoader?.onResume()
    }

    override fun onStart() {
        videoComponentLoader?.onStart()
    }

    override fun onStop() {
        videoComponentLoader?.onStop()
    }

    /**
     * Inner so it reaches the outer flag and loader when removeLiveComponent posts it to the main
     * thread.
     */
    inner class RemoveVideoComponentRunnable : Runnable {

        override fun run() {
            Logger.info(TAG, "removeVideoComponent RemoveVideoComponentRunnable run")
            removeVideoComponent()
        }
    }
}
