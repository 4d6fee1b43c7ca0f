/*
 * Drives one slide-through live room page: it keeps a single live template view and moves it into
 * whichever page container the host selects, with a preview background shown first. The host calls
 * onLiveAttach before a page shows, which clears the container, adds a background and preloads its
 * cover image. Then onLiveSelectFirst or onLiveSelect calls updateChannel, which creates or
 * re-targets the template view, adds it hidden and shows it after layout. Background views go from
 * backgroundView to oldBackgroundView and are destroyed one selection later. Activity lifecycle
 * calls are forwarded to the template view, and bus events report each step.
 */
package com.duowan.mobile.basemedia.watchlive.newslide

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity

import app.layout.preload.LiveDeselectEvent
import app.layout.preload.PreSlideChannelEvent
import app.layout.preload.PreloadViewPair
import app.layout.preload.PreloadViewTriple
import app.layout.preload.SlideDataEvent
import app.layout.preload.SlideToNextChannelEvent
import ServiceLocator2.ServiceLocator
import live.view.event.LiveDetachEvent
import live.view.event.PreloadEvent
import contract.ArchHost

import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.basemedia.watchlive.liveview.HostCallbacks
import com.duowan.mobile.basemedia.watchlive.liveview.demo.LiveTemplateView
import com.duowan.mobile.basemedia.watchlive.newslide.preload.abtest.PreloadAbTest
import com.duowan.mobile.basemedia.watchlive.template.ChannelBaseParam
import com.duowan.mobile.basemedia.watchlive.template.minotix.BgView
import com.duowan.mobile.basemedia.watchlive.template.minotix.ILiveBackgroundApi
import com.duowan.mobile.basemedia.watchlive.template.minotix.LiveRoomBackground
import com.duowan.mobile.main.kinds.Kinds
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.ChannelLifecycleSampling
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomBackgroundLoadedSampling
import com.yy.mobile.EventBus
import com.yy.mobile.sdkwrapper.flowmanagement.internal.common.EventRegistry
import com.yy.mobile.ui.widget.AppContext
import com.yy.mobile.util.DontProguardClass
import com.yy.mobile.util.log.Logger
import com.garvato.core.channel.alvoria.AlvoRiaInfo

import channel.report.SlideChannelReporter
import channelsource.ChannelSourceTracker

import com.yy.mobile.util.StringUtils

/**
 * Binding setup in attachActivity must run before the slide callbacks, because createLiveRoomInner
 * only builds the template view once hostActivity is set.
 */
@DontProguardClass
class ValreLinRoom(private val hostAbility: ArchHost) :
    AbsLiveRoom<AlvoRiaParams>(hostAbility) {

    /**
     * Created once by createLiveRoomInner, then reused for every later channel through
     * changeChannel. Released and nulled in onDestroy.
     */
    private var liveRoomInstance: LiveTemplateView? = null

    /**
     * Set by onLivePreSelect. Cleared after a select succeeds and in onDestroy. It is read here
     * only in log output.
     */
    private var mIsPrsSelect = false

    /**
     * Written by updateChannel and, when the intent parses, by onNewIntent.
     */
    private var selectedModel: AlvoRiaParams? = null

    /**
     * Background made for the page now attaching. updateChannel moves it to oldBackgroundView and
     * nulls it, so a null here at select time means no attach came before.
     */
    private var backgroundView: BgView? = null

    /**
     * Background of the previously selected page. It is kept until the next updateChannel, or
     * until onDestroy, destroys it.
     */
    private var oldBackgroundView: BgView? = null

    private var hostActivity: FragmentActivity? = null

    private var hostHook: HostCallbacks? = null

    /**
     * Sent with the first PreloadEvent after creation or after onDestroy, then cleared.
     */
    private var isFirstAttach = true

    /**
     * Uptime of the last onLiveAttach. onLiveSelect uses it to log how long the step from attach
     * to select took.
     */
    private var slideTime: Long = 0

    private var slideEnableCtrl: SlideChannelController? = null

    /**
     * Direction from the last onLiveAttach, reused when onLiveSelect has to run the attach step
     * itself.
     */
    private var isNext = false

    /**
     * True when an earlier attachActivity in this process already recorded sColdLaunchAty.
     */
    private var isHotLaunch: Boolean = false

    private var mEventBinder: EventBinder? = null

    companion object {
        // 只用来作热冷启判断，只记录第一个启动的startAty
        private var sColdLaunchAty: String? = null
    }

    /**
     * True only when no template view exists yet and an activity is attached. Otherwise
     * createLiveRoomInner re-targets the existing view.
     */
    private fun allowCreate(): Boolean {
        if (liveRoomInstance == null && hostActivity != null) {
            return true
        }

        return false
    }

    /**
     * Returns null without creating anything when PreloadAbTest.isNougatOrNewer() is false.
     * backgroundView then stays null, so every onLiveSelect takes its fallback branch.
     */
    private fun createBackgroundAndInit(channelInfo: AlvoRiaParams): BgView? {
        Logger.i(TAG(), "createBackgroundAndInit")
        val abTest = Kinds.get(PreloadAbTest::class.java)
        if (!abTest.isNougatOrNewer()) {
            Logger.i(TAG(), "can not preload")
            return null
        }
        // An existing backgroundView is reused, so repeated attaches before a select share one
        // background.
        if (null != hostActivity && backgroundView == null) {
            backgroundView = createSlideBackground(channelInfo)
        }

        StatisticMonitorService.INSTANCE.get(RoomBackgroundLoadedSampling::class.java).addEvent("event1")
        // The view is detached from any earlier parent so the caller can add it to a new container
        // without a parent conflict.
        backgroundView?.getView()?.let {
            it.removeFromParent()
        }
        return backgroundView
    }

    /**
     * Any exception while reading the extras is logged and turns into null, so onNewIntent leaves
     * selectedModel unchanged.
     */
    private fun createChannelInfoFromIntent(intent: Intent?): AlvoRiaParams? {
        try {
            Logger.i(TAG(), "createChannelInfoFromIntent")
            val bundle = intent?.extras
            if (bundle != null) {
                val param = ChannelBaseParam(bundle)
                // A missing or non-numeric templateId becomes -1 instead of failing.
                val templateId =
                    StringUtils.safeParseLong(param.templateId, -1L)
                val channelInfo = AlvoRiaInfo(
                    param.anchorUid,
                    param.sid,
                    param.ssid,
                    templateId
                ).apply {
                    videoStreamJsonStr = param.streamInfo
                }
                return AlvoRiaParams(channelInfo, null)
            } else {
                Logger.i(TAG(), "bundle is null")
                return null
            }
        } catch (e: Exception) {
            Logger.e(TAG(), "createChannelInfoFromIntent:$e")
            return null
        }
    }

    /**
     * Returns null when no activity is attached. Otherwise it always builds a LiveRoomBackground,
     * which handleLiveAttachContainer relies on when it casts.
     */
    private fun createSlideBackground(channelInfo: AlvoRiaParams): BgView? {
        Logger.i(TAG(), "createSlideBackground")
        var result: BgView? = null
        hostActivity?.run {
            result = LiveRoomBackground(this)
        }
        return result
    }

    /**
     * Returns the template's live view, or an empty View when the instance has none, so callers
     * always get something to add.
     */
    override fun createLiveRoomInner(model: AlvoRiaParams): View {
        Logger.i(TAG(), "createLiveRoomReal, allowCreate=${allowCreate()}")
        if (allowCreate()) {
            Logger.i(TAG(), "createLiveRoomReal, creating...")
            liveRoomInstance = LiveTemplateView()
            // The background is handed to the new instance before it attaches to the activity and
            // goes through onCreate.
            setBackgroundView()
            // The cast is non-null here because allowCreate checked hostActivity.
            liveRoomInstance?.onAttachActivity(hostActivity as FragmentActivity, null)
            var bundle = model.toBundle()
            if (bundle == null) {
                bundle = Bundle()
            }
            // Only functionName is copied from extendInfo into the bundle. Other extendInfo
            // entries are not added.
            if (model.extendInfo.containsKey("functionName")) {
                Logger.info("LiveTemplateView", "put function to bundle=%s", model.extendInfo["functionName"])
                bundle.putString("functionName", model.extendInfo["functionName"] as String?)
            }
            // Channel data is set before onCreate and onStart, so the instance starts on this
            // model.
            liveRoomInstance?.changeChannelData(model)
            liveRoomInstance?.onCreate(bundle)
            liveRoomInstance?.onStart()
        } else {
            Logger.i(TAG(), "changeChannel: ${model.sid}, ${model.ssid}")
            liveRoomInstance?.changeChannel(model)
        }
        return liveRoomInstance?.getLiveView() ?: View(hostActivity)
    }

    /**
     * Resets the page container to show only the preview background. It also tells the bus about
     * the preload, flagging whether this is the first attach.
     */
    private fun handleLiveAttachContainer(container: ViewGroup, channelInfo: AlvoRiaParams, isNext: Boolean) {
        Logger.i(TAG(), "handleLiveAttachContainer" +
                ", , container=" + container.hashCode()
                +", sid=" + channelInfo.sid
                +", ssid=" + channelInfo.ssid
                +", stream=" + channelInfo.channelInfo.streamInfo
                +", tpl=" + ChannelApi.Factory.get().templateId
                +", tpl model=" + channelInfo.templateId
                + ", mIsPrsSelect "+mIsPrsSelect)

        printContainer("handleLiveAttachContainer", container)

        // Clears whatever the page showed before, including a live view left from an earlier
        // select.
        container.removeAllViews()
        val background = createBackgroundAndInit(channelInfo)

        if (null != background) {
            container.addView(background.getView())
            val coverImg = channelInfo.getCoverUrl()
            // The background presenter is registered only while no template view exists, which
            // covers the first page.
            if (null == liveRoomInstance) {
                val bg = background as LiveRoomBackground
                ServiceLocator.get(ILiveBackgroundApi::class.java)?.onCreate(bg.presenter)
            }
            ServiceLocator.get(ILiveBackgroundApi::class.java)?.preloadDrawable(background.getRootView(), coverImg)
        }

        // isFirstAttach is read before it is cleared, so only the first attach after creation or
        // onDestroy posts true.
        EventBus.getDefault().post(PreloadEvent(null,channelInfo,isFirstAttach))
        isFirstAttach = false
    }

    private fun initHostActivityHook(activity: FragmentActivity) {
        if (null == hostHook) {
            Logger.i(TAG(), "initHostActivityHook")
            hostHook = HostCallbacks(activity)
        }
    }

    /**
     * False when no activity is attached.
     */
    private fun isLandscape(): Boolean {
        return hostActivity?.resources?.configuration?.let {
            it.orientation == Configuration.ORIENTATION_LANDSCAPE
        } ?: false
    }

    /**
     * Runs before updateChannel, so the PreloadViewTriple still carries this page's background.
     * updateChannel nulls backgroundView afterwards.
     */
    private fun notifyEventWhenSelectChannel(container: ViewGroup, channelInfo: AlvoRiaParams){
        Logger.i(TAG(), "notifyEventWhenSelectChannel sid=${channelInfo.channelInfo.sid}")


        EventBus.getDefault().post(SlideDataEvent(channelInfo))
        val item = PreloadViewTriple(container, backgroundView, null)
        EventBus.getDefault().post(item)

        ServiceLocator.get(LiveRoomCallback::class.java)?.onLivePreSelect(channelInfo)
    }

    private fun printContainer(tag:String, container: ViewGroup){
        Logger.i(TAG(), "$tag container=$container")
    }

    /**
     * A null group gives a count of 0, so only the group line is logged.
     */
    private fun printViewGroup(tag: String, viewGroup: ViewGroup?) {
        Logger.i(TAG(), "$tag $viewGroup")
        val count = viewGroup?.run { this.childCount } ?: 0
        for (i in 0 until count) {
            val child = viewGroup?.getChildAt(i)
            Logger.i(
                TAG(),
                "$tag child $child show ${child?.isShown} alpha ${child?.alpha} isAttached ${child?.isAttachedToWindow}"
            )
        }
    }

    /**
     * Passes the current background, or null after updateChannel has moved it, to the template
     * view if one exists.
     */
    private fun setBackgroundView(){
        Logger.i(TAG(), "setBackgroundView")
        liveRoomInstance?.setBackgroundView(backgroundView?.getView())
    }

    /**
     * The first page has no slide before it. It posts the pre-slide and view-pair events itself
     * and passes isFirst so updateChannel registers a layout listener.
     */
    override fun onLiveSelectFirst(container: ViewGroup, model: AlvoRiaParams) {
        Logger.i(
            TAG(),
            "onLiveSelect==first, sid=${model.sid}, " +
                    "ssid=${model.ssid}, " +
                    "streamInfo=${model.getStreamInfo()}, " +
                    "tpl=${model.templateId}, container=$container"
        )

        Logger.i(TAG(), "onLiveSelectFirst container=$container")

        StatisticMonitorService.INSTANCE.get(ChannelLifecycleSampling::class.java)
            .onEventBegin(true, model.sid.toLong(), model.ssid.toLong())

        EventBus.getDefault().post(PreSlideChannelEvent(null))

        val data = PreloadViewPair(container, null)
        EventBus.getDefault().post(data)

        setBackgroundView()

        updateChannel(container, model, true)

        ServiceLocator.get(LiveRoomCallback::class.java)?.onLiveSelectFirst(container, model)
    }

    /**
     * Handles a select that follows a slide. Every step except the bus notification and the slide
     * report runs only on the path that onLiveAttach normally prepares.
     */
    override fun onLiveSelect(container: ViewGroup, model: AlvoRiaParams) {
        Logger.i(
            TAG(), "onLiveSelect==slide, container=${container}, container=${
            container.hashCode()
            }, childSize=${container.childCount}, sid=${model.sid}, , ssid=${model.ssid}, " +
                    "tpl=${model.templateId}, mIsPrsSelect=$mIsPrsSelect"
        )
        Logger.i(TAG(), "streamInfo=${model.getStreamInfo()}")
        printContainer("onLiveSelect", container)
        StatisticMonitorService.INSTANCE.get(ChannelLifecycleSampling::class.java)
            .onEventBegin(true, model.sid.toLong(), model.ssid.toLong())

        // Runs when no attach prepared a background, such as after a very fast slide or when
        // preloading is off. It redoes the attach with the last direction and posts the pre-slide
        // event that onLivePreSelect would have sent.
        if (backgroundView == null) {
            Logger.i(TAG(), "onLiveSelect 快速上下滑兜底逻辑")
            handleLiveAttachContainer(container, model, isNext)
            EventBus.getDefault().post(PreSlideChannelEvent(null))
        }

        setBackgroundView()

        // Only written when extend is non-null.
        model.apply {
             this.extend?.put("ENTER_CHANNEL_SOURCE", "--liveroom")
        }
        notifyEventWhenSelectChannel(container, model)
        SlideChannelReporter.reportSlideEvent(isLandscape(), model.channelInfo)

        // mIsPrsSelect is cleared and the callback runs only if updateChannel did not throw. An
        // exception is logged and then dropped.
        try {
            updateChannel(container, model)
            ChannelSourceTracker.report("--liveroom")
            mIsPrsSelect = false

            // For example, an attach at uptime 1000 and a select at 1350 log 350. With no attach
            // yet, slideTime is 0 and the full uptime is logged.
            val exeTime = SystemClock.uptimeMillis() - slideTime
            Logger.i(TAG(), "onLiveSelect time=$exeTime")

            ServiceLocator.get(LiveRoomCallback::class.java)?.onLiveSelect(container, model)
        }catch (e: Exception) {
            Logger.error(TAG(), "onLiveSelect error", e)
        }
    }

    /**
     * Puts the shared live view into this container, then rotates the backgrounds. Each select
     * destroys the previous page's background and keeps the current one as old.
     */
    private fun updateChannel(container: ViewGroup, channelInfo: AlvoRiaParams, isFirst: Boolean = false) {
        selectedModel = channelInfo
        Logger.i(
            TAG(),
            "updateChannel first:$isFirst. , tpl=${ChannelApi.Factory.get().templateId}, bg=$backgroundView " +
                    ", role=${EventRegistry.getInstance().role}, " +
                    "model tpl=${channelInfo.templateId}"
        )

        val liveRoomView = createLiveRoomInner(channelInfo)
        if(isFirst) {
            AppContext.addOnLayoutListener(liveRoomView) { }
        }
        liveRoomView.removeFromParent()
        Logger.i(TAG(), "add view container $container")
        // The view is added hidden, so it does not flash at a stale size before layout.
        liveRoomView.visibility = View.INVISIBLE
        container.addView(liveRoomView)

        // 预加载的直播间实例可以直接显示
        if (ViewCompat.isLaidOut(liveRoomView) && !liveRoomView.isLayoutRequested) {
            liveRoomView.visibility = View.VISIBLE
        } else {
            val listener = object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    if (v == liveRoomView) {
                        v.visibility = View.VISIBLE

                        // The listener removes itself after the first layout, so later layout
                        // passes do not touch visibility.
                        v.removeOnLayoutChangeListener(this)
                    }
                }
            }
            liveRoomView.addOnLayoutChangeListener(listener)
        }

        // The background from the page before is torn down now, after the new live view is in
        // place.
        oldBackgroundView?.onDestroyView()
        oldBackgroundView?.getView()?.let { it.removeFromParent() }
        oldBackgroundView = null
        oldBackgroundView = backgroundView
        backgroundView = null
    }

    @BusEvent
    fun onSlideToNextChannel(event: SlideToNextChannelEvent){
        Logger.i(TAG(), "onSlideToNextChannel needAnim=${event.needAnim}")
        // Forwards the bus request to the host's slide controller with the event's direction and
        // animation flag.
        hostAbility.asHostCtrl().autoSlide(event.isNext, event.needAnim)
    }

    /**
     * Stores the activity and makes the host hook once. It then binds bus events and sets up a
     * slide controller tied to the host.
     */
    override fun attachActivity(host: ArchHost) {
        Logger.i(TAG(), "attachActivity")
        host.asHostActivity().also {
            hostActivity = it
            if (it != null) {
                initHostActivityHook(it)
            }
        }

        onEventBind()

        slideEnableCtrl = SlideChannelController().also {
            it.setView(host.asHostCtrl())
        }

        // sColdLaunchAty is static, so only the first attach in the process counts as cold. Every
        // later instance sees a hot launch.
        isHotLaunch = sColdLaunchAty != null
        if (sColdLaunchAty == null) {
            sColdLaunchAty = host.asHostActivity().toString()
        }
        Logger.i(TAG(), "sColdLaunchAty:$sColdLaunchAty, isHotLaunch:$isHotLaunch")
    }

    override fun onPause() {
        Logger.i(TAG(), "onPause")
        liveRoomInstance?.onPause()
    }

    override fun onResume() {
        Logger.i(TAG(), "onResume")
        liveRoomInstance?.onResume()
    }

    override fun onBackPressed(): Boolean {
        Logger.i(TAG(), "onBackPressed")
        return liveRoomInstance?.onBackPressed() ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.i(TAG(), "onCreate")
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        Logger.i(TAG(), "onSaveInstanceState")
        liveRoomInstance?.onSaveInstanceState(outState)
    }

    /**
     * Releases the template view and both backgrounds. It also resets the flags so a later attach
     * starts as if it were first.
     */
    override fun onDestroy() {
        Logger.i(TAG(), "onDestroy")
        hostHook = null
        hostActivity = null
        liveRoomInstance?.onDestroy()
        liveRoomInstance = null
        backgroundView?.onDestroyView()
        oldBackgroundView?.onDestroyView()
        backgroundView = null
        oldBackgroundView = null
        slideEnableCtrl?.onDestroy()

        mIsPrsSelect = false
        isFirstAttach = true

        onEventUnBind()
    }

    override fun onStart() {
        Logger.i(TAG(), "onStart")
        liveRoomInstance?.onStart()
    }

    override fun onStop() {
        Logger.i(TAG(), "onStop")
        liveRoomInstance?.onStop()
    }

    override fun onTrimMemory(level: Int) {
        Logger.i(TAG(), "onTrimMemory")
        liveRoomInstance?.onTrimMemory(level)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        Logger.i(TAG(), "onConfigurationChanged hashCode=${this.hashCode()}")
        if (newConfig != null) {
            liveRoomInstance?.onConfigurationChanged(newConfig)
        }

        // A null config counts as portrait for the slide controller, and the template view is not
        // told.
        val isLandscape = newConfig?.orientation == Configuration.ORIENTATION_LANDSCAPE
        slideEnableCtrl?.onOrientationChange(isLandscape)

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return liveRoomInstance?.onKeyDown(keyCode, event) ?: false
    }

    /**
     * The template view gets the intent first. selectedModel changes only when the extras parse
     * into a channel.
     */
    override fun onNewIntent(intent: Intent?) {
        Logger.i(TAG(), "onNewIntent")
        liveRoomInstance?.onNewIntent(intent)
        createChannelInfoFromIntent(intent)?.let {
            selectedModel = it
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        Logger.i(TAG(), "onWindowFocusChanged")
        liveRoomInstance?.onWindowFocusChanged(hasFocus)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.i(TAG(), "onActivityResult requestCode=$requestCode resultCode=$resultCode")
        liveRoomInstance?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // not implement
    }


    /**
     * The proxy binder is created once and reused across rebinds. It routes
     * SlideToNextChannelEvent to onSlideToNextChannel.
     */
    override fun onEventBind() {
        super.onEventBind()

        if (mEventBinder == null) {
            mEventBinder = SlideToNextChannelEventProxy()
        }

        mEventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()

        mEventBinder?.unBindEvent()
    }

    /**
     * The hash code tells apart log lines from different room instances.
     */
    override fun TAG(): String {
        val tag = "ValreLinRoom(${hashCode()})"
        return tag
    }

    /**
     * Posts the pre-slide event before the select arrives and sets mIsPrsSelect for the log lines
     * that follow.
     */
    override fun onLivePreSelect(model: AlvoRiaParams) {
        Logger.i(TAG(), "onLivePreSelect, sid=${model.sid} tpl=${model.templateId}")
        val event = PreSlideChannelEvent(null)
        EventBus.getDefault().post(event)
        mIsPrsSelect = true
    }

    override fun onLiveAttach(container: ViewGroup, model: AlvoRiaParams, isNext: Boolean) {
        Logger.i(TAG(), "onLiveAttach begin")
        slideTime = SystemClock.uptimeMillis()

        // Read only for the log. handleLiveAttachContainer checks the same test again to decide
        // whether a background is made.
        val isPresSelect = Kinds.get(PreloadAbTest::class.java).isNougatOrNewer()
        Logger.i(TAG(), "onLiveAttach, container=${container.hashCode()}" +
                ", sid=${model.sid}" +
                ", ssid=${model.ssid}" +
                ", stream=${model.channelInfo.streamInfo}"+
                ", tpl=${ChannelApi.Factory.get().templateId}"+
                ", tpl model=${model.templateId}"+
                ", mIsPrsSelect=$mIsPrsSelect"+
                ", ab=$isPresSelect")

        printContainer("onLiveAttach", container)

        this.isNext = isNext

        StatisticMonitorService.INSTANCE.get(ChannelLifecycleSampling::class.java)
            .onLiveAttach(model.sid.toLong(), model.ssid.toLong())

        handleLiveAttachContainer(container, model, isNext)

        ServiceLocator.get(LiveRoomCallback::class.java)?.onLiveAttach(container, model, isNext)
    }

    override fun onLiveDeselect(container: ViewGroup) {
        Logger.i(TAG(), "onLiveDeselect")

        EventBus.getDefault().post(LiveDeselectEvent())

        ServiceLocator.get(LiveRoomCallback::class.java)?.onLiveDeselect(container)
    }

    /**
     * The detached container is sent on the bus and to the callback. No views or backgrounds are
     * released here.
     */
    override fun onLiveDetach(container: ViewGroup, position: Int, model: AlvoRiaParams?) {
        Logger.i(TAG(), "onLiveDetach ${container.hashCode()}")
        EventBus.getDefault().post(LiveDetachEvent(container))
        ServiceLocator.get(LiveRoomCallback::class.java)?.onLiveDetach(container, position, model)
    }

}
