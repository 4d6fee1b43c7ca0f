/*
 * Hosts a live-watching screen as an abstract fragment whose subclasses supply only a log tag and,
 * optionally, a main-scene component hook. It builds a full-size FrameLayout container and hands
 * it, with the template id resolved in onCreate, to audienceStreamRoleManager. That manager then
 * receives every lifecycle callback, every slide callback from LiveSlideProvider and every channel
 * or first-frame bus event. Bus events reach the fragment through an EventBinder bound in
 * onEventBind. Each stage of room loading is also recorded as a named event on
 * RoomVideoLoadedSampling.
 */
package com.duowan.mobile.basemedia.watchlive.template.watch

import channel.SubChannelChangeEvent as SubChannelChangeArgs
import channelevent.JoinChannelSuccessEvent as JoinChannelSuccessArgs
import channel.LeaveChannelEvent
import templateid.TemplateIdProvider
import firstframe.FirstFrameEvent as FirstFrameEventArgs
import streamevent.NoVideoStreamEvent as NoVideoStreamArgs
import liveapi.ApiHolder as LiveContext
import ServiceLocator2.ServiceLocator
import t3.JoinChannelPrepare as SeatPreloadApi
import app.live.template.TemplateIdUpdateEvent
import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.basemedia.api.template.LiveSlideListener
import com.duowan.mobile.basemedia.api.template.LiveSlideProvider
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams as LiveModel
import com.trello.rxlifecycle3.android.FragmentEvent
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.Image.utils.Bs2ImgServiceUrlUtil
import com.yy.core.home.bean.UserInSeatInfo
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomVideoLoadedSampling
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.sdkwrapper.flowmanagement.internal.audience.nolive.NoLiveManager
import com.yy.mobile.ui.basicchanneltemplate.component.Component2
import com.yy.mobile.util.DisposableUtils
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.BaseMainFragment
import com.yy.peiwan.util.ComponentRegistry
import com.garvato.core.channel.ChannelState
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import com.yy.mobile.util.StringUtils2 as StringUtil

abstract class WatchLiveDelegate : BaseMainFragment(), WatchLiveOpt, ComponentRegistry.ComponentRegistryListener,
    LiveSlideListener {

    companion object {

        /**
         * Argument key read in onCreate; a missing value becomes "0", which triggers the lookup
         * through TemplateIdProvider.
         */
        const val templateIdKey = "TEMPLATE_ID_KEY"

    }

    //view根
    private var targetView: FrameLayout? = null

    /**
     * Created lazily on the first onEventBind and kept after onEventUnBind, so later binds reuse
     * the same proxy.
     */
    private var eventBinder: EventBinder? = null

    /**
     * createLogTag is called while the base class is being constructed, so an override must not
     * read subclass properties, which are not yet initialized at that point.
     */
    private val tag: String = createLogTag()

    /**
     * "0" marks an unresolved id; onCreate replaces it with the provider's value when there is
     * one.
     */
    private var templateId: String = "0"

    /**
     * Receives almost every callback below; its container and template id are set only in
     * onCreateView.
     */
    private val audienceStreamRoleManager = AudienceStreamRoleManager(this)

    /**
     * Hook called from onViewCreated just before loadNormalComponent(0); the base version only
     * logs.
     */
    protected open fun loadMainBizSceneComponent(){
        LogInjectManager.info("Inject_WatchLiveDelegate", arrayOf<Any?>("loadMainBizSceneComponent"))
    }

    @SuppressLint("CheckResult")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_WatchLiveDelegate", arrayOf<Any?>("onActivityCreated", savedInstanceState))
        super.onActivityCreated(savedInstanceState)
        // The manager gets the callback before the delayed component load below is scheduled.
        audienceStreamRoleManager.onActivityCreated(savedInstanceState)
        // after a short delay make sure a component loader exists, then load the normal components
        Flowable.timer(750L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe({
                LogInjectManager.info("Inject_WatchLiveDelegate", arrayOf<Any?>("onActivityCreated\$lambda-1", this, it))
                Logger.info(tag, "onActivityCreated  accept className= ${this.javaClass.simpleName}")
                var dreamerComponentLoader = audienceStreamRoleManager.getComponentLoader()
                // If no role has been set yet, role 0 is applied so that a loader exists, and the
                // loader is then fetched again; if it is still null, nothing loads.
                if (dreamerComponentLoader == null) {
                    Logger.info(tag, "#tqr# onActivityCreated 初始化角色")
                    audienceStreamRoleManager.updateRole(0)
                    dreamerComponentLoader = audienceStreamRoleManager.getComponentLoader()
                }
                dreamerComponentLoader?.let {
                    Logger.info(tag, "#tqr# onActivityCreated onNormalComponentLoad")
                    it.onNormalComponentLoad(0)
                }
            }, DisposableUtils.errorConsumer(tag))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        LogInjectManager.info("Inject_WatchLiveDelegate", arrayOf<Any?>("onConfigurationChanged", newConfig))
        super.onConfigurationChanged(newConfig)
        audienceStreamRoleManager.onConfigurationChanged(newConfig)
    }

    /**
     * Resolves templateId before onCreateView passes it to the manager, so this must run first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_WatchLiveDelegate", arrayOf<Any?>("onCreate", savedInstanceState))
        super.onCreate(savedInstanceState)
        Logger.info(tag, "#tqr#onCreate called")
        reportSamplingEvent("event1")
        // Both a missing key and a null arguments bundle give "0".
        templateId = arguments?.getString(templateIdKey, "0") ?: "0"
        Logger.info(tag, "onCreate mTemplateId:$templateId")
        // Example: with no key, templateId is "0". If the provider returns "12", templateId
        // becomes "12". If the provider is absent or returns null, it stays "0". An empty string
        // from the provider is ignored.
        if (StringUtil.isEqual(templateId, "0")) {
            val templateIdProvider = ServiceLocator.get(TemplateIdProvider::class.java)
            var id: String = templateIdProvider?.getTemplateId() ?: "0"
            Logger.info(tag, "getTemplateId from ChannelApi: $templateId")
            if(!StringUtil.isEmpty(id)){
                templateId = id
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogInjectManager.info("Inject_WatchLiveDelegate", arrayOf<Any?>("onCreateView", inflater, container, savedInstanceState))
        Logger.info(tag, "onCreateView")
        val mTarget = container
        // Without a container or an activity, no view is built, the manager gets no container, and
        // no registration happens; whatever targetView held before is returned, possibly null.
        if (mTarget == null || activity == null) {
            Logger.info(tag, "onCreateView mTargetView null")
            return targetView
        }
        val viewLayoutParams: ViewGroup.LayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        targetView = FrameLayout(requireActivity()).apply {
            layoutParams = viewLayoutParams
        }
        targetView?.id = R.id.dr_template_watch_live_delegate_container
        audienceStreamRoleManager.setTemplateId(templateId)
        // The non-null assertion holds because targetView was assigned just above.
        audienceStreamRoleManager.setViewContainer(targetView!!)
        // Registration happens only once a view has been created; onDestroy unregisters
        // unconditionally.
        ComponentRegistry.getInstance().register(this)
        return targetView
    }

    override fun onDestroy() {
        LogInjectManager.info("Inject_WatchLiveDelegate", arrayOf<Any?>("onDestroy"))
        super.onDestroy()
        Logger.info(tag, "onDestroy")
        ComponentRegistry.getInstance().unregister(this)
    }

    override fun onDestroyView() {
        LogInjectManager.info("Inject_WatchLiveDelegate", arrayOf<Any?>("onDestroyView"))
        super.onDestroyView()
        Logger.info(tag, "onDestroyView called")
        // innerOnDestroy also runs from onRelease, so the manager's onDestroy can be reached by
        // both paths.
        innerOnDestroy()
    }

    override fun onEventBind() {
        LogInjectManager.info("Inject_WatchLiveDelegate", arrayOf<Any?>("onEventBind"))
        super.onEventBind()
        // The proxy is created once; each call binds this fragment to it again.
        if (eventBinder == null) {
            eventBinder = WatchLiveDelegateEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_WatchLiveDelegate", arrayOf<Any?>("onEventUnBind"))
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    override fun onInit() {
        LogInjectManager.info("Inject_WatchLiveDelegate", arrayOf<Any?>("onInit"))
        Logger.info(tag, "onInit")
        audienceStreamRoleManager.onCreate()
    }

    override fun onLiveAttach(container: ViewGroup, model: LiveModel, isNext: Boolean) {
        LogInjectManager.info("Inject_WatchLiveDelegate", arrayOf<Any?>("onLiveAttach", container, model, isNext))
        // Slide callbacks are forwarded unchanged; the manager does all the handling.
        audienceStreamRoleManager.onLiveAttach(container, model, isNext)
    }

    override fun onLiveDeselect(container: ViewGroup) {
        LogInjectManager.info("Inject_WatchLiveDelegate", arrayOf<Any?>("onLiveDeselect", container))
        audienceStreamRoleManager.onLiveDeselect(container)
    }

    override fun onLiveDetach(container: ViewGroup, position: Int, model: LiveModel?) {
        LogInjectManager.info("Inject_WatchLiveDelegate", arrayOf<Any?>("onLiveDetach", container, position, model))
        audienceStreamRoleManager.onLiveDetach(container, position, model)
    }

    override fun onLivePreSelect(model: LiveModel) {
        LogInjectManager.info("Inject_WatchLiveDelegate", arrayOf<Any?>("onLivePreSelect", model))
        // Pre-selecting a room records the same "event1" as onCreate, so every slide starts a new
        // sampling sequence.
        reportSamplingEvent("event1")
        audienceStreamRoleManager.onLivePreSelect(model)
    }

    override fun onLiveSelect(container: ViewGroup, model: LiveModel) {
        LogInjectManager.info("Inject_WatchLiveDelegate", arrayOf<Any?>("onLiveSelect", container, model))
        audienceStreamRoleManager.onLiveSelect(container, model)
    }

    override fun onLiveSelectFirst(container: ViewGroup, model: LiveModel) {
        LogInjectManager.info("Inject_WatchLiveDelegate", arrayOf<Any?>("onLiveSelectFirst", container, model))
        audienceStreamRoleManager.onLiveSelectFirst(container, model)
        // After the manager handles the first selection, the video stream is switched only when
        // the client is already in the channel and a PlaybackController is available.
        val channelState = ChannelApi.Factory.get().getChannelState()
        if (channelState == ChannelState.In_Channel) {
            DartsApi.getDartsNullable(PlaybackController::class.java)?.switchVideoStream()
        }
    }

    override fun onPause() {
        LogInjectManager.info("Inject_WatchLiveDelegate", arrayOf<Any?>("onPause"))
        super.onPause()
        Logger.info(tag, "onPause isFinishing:${this.activity?.isFinishing}")
        audienceStreamRoleManager.onPause()
    }

    override fun onRelease() {
        LogInjectManager.info("Inject_WatchLiveDelegate", arrayOf<Any?>("onRelease"))
        Logger.info(tag, "onRelease")
        // Runs the same teardown as onDestroyView.
        innerOnDestroy()
    }

    override fun onResume() {
        LogInjectManager.info("Inject_WatchLiveDelegate", arrayOf<Any?>("onResume"))
        super.onResume()
        Logger.info(tag, "onResume")
        audienceStreamRoleManager.onResume()
    }

    override fun onStop() {
        LogInjectManager.info("Inject_WatchLiveDelegate", arrayOf<Any?>("onStop"))
        super.onStop()
        Logger.info(tag, "onStop")
        audienceStreamRoleManager.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_WatchLiveDelegate", arrayOf<Any?>("onViewCreated", view, savedInstanceState))
        super.onViewCreated(view, savedInstanceState)
        Logger.info(tag, "onViewCreated")
        // Paired with removeLiveSlideListener in innerOnDestroy.
        ServiceLocator.get(LiveSlideProvider::class.java)?.addLiveSlideListener(this)
        reportSamplingEvent("event2")
        // videoState, currentNoLive and hasVideoInArgs are only logged; no branch below reads
        // them.
        val videoState = NoLiveManager.getInstance().getVideoState()
        val currentNoLive = NoLiveManager.getInstance().isCurrentNoLive()
        val hasVideo = LiveContext.getLiveInfoApi().hasVideo()

        var hasVideoInArgs = false
        if(arguments != null){
            val arguments = arguments!!
            // The key is read only when present, so a missing key leaves hasVideoInArgs false.
            if (arguments.containsKey("has_steam_info")) {
                hasVideoInArgs = arguments.getBoolean("has_steam_info")
            }
        }

        Logger.info(
            tag,
            "#tqr# hasVideo=$hasVideo, getVideoState=$videoState , isCurrentNoLive=$currentNoLive, hasVideoInArgs=$hasVideoInArgs")

        // With no video, the sampling sequence is marked "event3" here, and normal components load
        // now instead of waiting for the first frame. The loader may still be null at this point,
        // in which case only the delayed load in onActivityCreated applies.
        if (!hasVideo) {
            reportSamplingEvent("event3")
            Logger.debug(tag, "#tqr# noVideo dreamerComponentLoader.onNormalComponentLoad")
            audienceStreamRoleManager.getComponentLoader()?.onNormalComponentLoad(0)
        }
        if (ChannelApi.Factory.get().getChannelState() == ChannelState.In_Channel) {
            Logger.info(tag, "onViewCreated In_Channel")
            // The stream switch also requires the fragment to be attached to an activity;
            // otherwise it is only logged.
            DartsApi.getDartsNullable(PlaybackController::class.java)?.run {
                if (activity != null) {
                    Logger.info(tag, "onViewCreated switchVideoStream")
                    switchVideoStream()
                } else {
                    Logger.info(tag, "onViewCreated no activity")
                }
            }
        }
        loadMainBizSceneComponent()
        // Runs after the subclass hook; with delay 0 it ends in onComponentLoad(0).
        loadNormalComponent(0)
    }

    /**
     * Gives subclasses the same manager instance that receives all the forwarded callbacks.
     */
    protected fun getAudienceStreamRoleManager(): AudienceStreamRoleManager {
        LogInjectManager.info("Inject_WatchLiveDelegate", arrayOf<Any?>("getMAudienceStreamRoleManager"))
        return audienceStreamRoleManager
    }

    @BusEvent
    fun onChangeSubChannelBefore(busEventArgs: SubChannelChangeArgs?) {
        LogInjectManager.info("Inject_WatchLiveDelegate", arrayOf<Any?>("onDreamerChangeSubChannelBeforeEvent", busEventArgs))
        Logger.info(tag, "DreamerChangeSubChannelBeforeEvent")
        // A sub-channel change is passed on as a leave followed immediately by a join success, in
        // that order.
        audienceStreamRoleManager.onLeaveCurrentChannel()
        audienceStreamRoleManager.onJoinChannelSuccess()
    }

    /**
     * Declared synchronous on the named bus. The manager is told of the first frame before
     * "event3" is recorded.
     */
    @BusEvent(busName = "FlowRxBus", busType = 1, sync = true)
    fun onFirstFrameRender(event: FirstFrameEventArgs?) {
        LogInjectManager.info("Inject_WatchLiveDelegate", arrayOf<Any?>("onFirstFrameSee", event))
        Logger.info(tag, "FirstFrameRenderNotifyEvent onFirstFrameSeeNotify")
        audienceStreamRoleManager.onFirstFrameSee()
        reportSamplingEvent("event3")
    }

    /**
     * Also reached through onChangeSubChannelBefore, so the manager can get a join success without
     * this event.
     */
    @BusEvent
    fun onChannelJoinSuccess(busEventArgs: JoinChannelSuccessArgs?) {
        LogInjectManager.info("Inject_WatchLiveDelegate", arrayOf<Any?>("onJoinChannelSuccess", busEventArgs))
        Logger.info(tag, "onJoinChannelSuccess event")
        audienceStreamRoleManager.onJoinChannelSuccess()
    }

    @BusEvent
    fun onChannelLeave(busEventArgs: LeaveChannelEvent?) {
        LogInjectManager.info("Inject_WatchLiveDelegate", arrayOf<Any?>("onLeaveCurrentChannel", busEventArgs))
        Logger.info(tag, "leaveCurrentChannel")
        audienceStreamRoleManager.onLeaveCurrentChannel()
    }

    /**
     * Records "event3" as the room-loaded stage without calling the manager, so a room without a
     * stream still completes its sampling sequence.
     */
    @BusEvent(sync = true)
    fun onNoVideoStream(event: NoVideoStreamArgs?) {
        LogInjectManager.info("Inject_WatchLiveDelegate", arrayOf<Any?>("onNoVideoStreamEvent", event))
        Logger.info(tag, "onNoVideoStreamEvent")
        reportSamplingEvent("event3")
    }

    @BusEvent
    fun onTemplateIdUpdate(event: TemplateIdUpdateEvent) {
        LogInjectManager.info("Inject_WatchLiveDelegate", arrayOf<Any?>("onTemplateIdUpdate", event))
        Logger.info(tag, "onTemplateIdUpdate:$event")
        audienceStreamRoleManager.updateTemplateId(event.templateId)
    }

    /**
     * Setting this does not pass the view to the manager; only onCreateView does that.
     */
    protected fun setTargetView(targetView: FrameLayout?) {
        LogInjectManager.info("Inject_WatchLiveDelegate", arrayOf<Any?>("setMTargetView", targetView))
        this.targetView = targetView
    }

    protected fun getTargetView(): FrameLayout? {
        LogInjectManager.info("Inject_WatchLiveDelegate", arrayOf<Any?>("getMTargetView"))
        return targetView
    }

    protected fun setTemplateId(templateId: String) {
        LogInjectManager.info("Inject_WatchLiveDelegate", arrayOf<Any?>("setMTemplateId", templateId))
        this.templateId = templateId
    }

    protected fun getTemplateId2(): String {
        LogInjectManager.info("Inject_WatchLiveDelegate", arrayOf<Any?>("getMTemplateId"))
        return templateId
    }

    /**
     * Called once, from the initializer of tag.
     */
    protected abstract fun createLogTag(): String

    protected fun getLogTag(): String {
        LogInjectManager.info("Inject_WatchLiveDelegate", arrayOf<Any?>("getTAG"))
        return tag
    }

    /**
     * The fragment itself is what ComponentRegistry receives as its component.
     */
    override fun getComponent(): Component2 {
        LogInjectManager.info("Inject_WatchLiveDelegate", arrayOf<Any?>("getComponent"))
        return this
    }

    /**
     * The delay value comes entirely from the manager.
     */
    override fun getDelayTime(): Int {
        LogInjectManager.info("Inject_WatchLiveDelegate", arrayOf<Any?>("getDelayTime"))
        return audienceStreamRoleManager.getDelayTime()
    }

    override fun getType(): String {
        LogInjectManager.info("Inject_WatchLiveDelegate", arrayOf<Any?>("getType"))
        // Uses the runtime class, so each subclass reports its own simple name rather than
        // WatchLiveDelegate.
        return this::class.java.simpleName
    }

    /**
     * The base implementation runs first, then the manager handles the same flag.
     */
    override fun handlerImmersive(isFullScreen: Boolean) {
        LogInjectManager.info("Inject_WatchLiveDelegate", arrayOf<Any?>("handlerImmersive", isFullScreen))
        super.handlerImmersive(isFullScreen)
        audienceStreamRoleManager.handlerImmersive(isFullScreen)
    }

    /**
     * The Int delay is widened to Long here and narrowed back to Int in loadOtherComponent, so the
     * value passes through unchanged.
     */
    override fun loadNormalComponent(delayTime: Int) {
        LogInjectManager.info("Inject_WatchLiveDelegate", arrayOf<Any?>("loadNormalComponent", delayTime))
        Logger.info(tag, "loadNormalComponent")
        loadOtherComponent(delayTime.toLong())
    }

    override fun preloadSeats() {
        LogInjectManager.info("Inject_WatchLiveDelegate", arrayOf<Any?>("preloadSeats"))
        // Null when the arguments, the "seat_users" key, or the list are missing; isEmptyList then
        // skips the preload.
        val seatUsers = arguments?.takeIf { it.containsKey("seat_users") }?.getParcelableArrayList<UserInSeatInfo>("seat_users")
        if (!StringUtil.isEmptyList(seatUsers)) {
            val seatPreloadApi = DartsApi.getDartsNullable(SeatPreloadApi::class.java)
            if(seatPreloadApi != null){
                // pairs of seat user id and resized portrait url
                val list = seatUsers!!.map { (uid, portraitUrl) -> uid to Bs2ImgServiceUrlUtil.getThumbnailUrl(portraitUrl, 100) }
                list.forEach {
                    Logger.debug(tag, "#tqr# preloadSeats ${it.first} - ${it.second}")
                }
                // All pairs are handed over in a single call; nothing is sent when SeatPreloadApi
                // is unavailable.
                seatPreloadApi.putToPreload(0L, 0L, list, true)
            }
        }
    }

    /**
     * Only logs and forwards to onComponentLoad.
     */
    private fun loadOtherComponent(delay: Long) {
        LogInjectManager.info("Inject_WatchLiveDelegate", arrayOf<Any?>("loadOtherComponent", delay))
        Logger.info(tag, "loadOtherComponent delay" + delay)
        onComponentLoad(delay.toInt())
    }

    /**
     * Shared teardown for onDestroyView and onRelease. It stops slide callbacks from reaching a
     * fragment whose view is gone.
     */
    private fun innerOnDestroy() {
        LogInjectManager.info("Inject_WatchLiveDelegate", arrayOf<Any?>("innerOnDestroy"))
        Logger.info(tag, "innerOnDestroy called")
        audienceStreamRoleManager.onDestroy()
        ServiceLocator.get(LiveSlideProvider::class.java)?.removeLiveSlideListener(this)
    }

    /**
     * Stage names used here: "event1" on create or pre-select, "event2" when the view is created,
     * and "event3" on no video, first frame or a no-stream event. This means "event3" can be
     * recorded more than once for one room.
     */
    private fun reportSamplingEvent(eventName: String) {
        LogInjectManager.info("Inject_WatchLiveDelegate", arrayOf<Any?>("reportSamplingEvent", eventName))
        Logger.debug(tag, "called RoomVideoLoadedSampling $eventName")
        val videoLoadSampling = StatisticMonitorService.get(RoomVideoLoadedSampling::class.java)
        videoLoadSampling.addEvent(eventName)
    }
}
