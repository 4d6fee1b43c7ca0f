/*
 * Shows channel banner messages one at a time over the room view. A BannerMessage bus event is
 * first filtered through GalraTraApi's plane style check and a downgrade check that reads the
 * cached superGodNoble. It is then enqueued, with a priority, into a TaskQueue whose listener is
 * this component. When the queue starts a task, onCurrentTaskStart moves to the main thread and
 * processTask picks one of four show methods by the parsed business bean's type. Every success,
 * skip and failure branch ends by calling doFinish on the queue's current task. The queue is built
 * in onViewCreated and cleared on view destruction and on leaving the channel; superGodNoble is
 * refreshed at view creation when logged in and on each login.
 */
package com.yy.mobile.plugin.fennero.ui.components.newchannelmsg

import ServiceLocator2.ServiceLocator
import noble.NobleService
import app.liveevent.LoginSucceedEvent
import channel.JoinChannelEvent
import channel.LeaveChannelEvent
import app.ixridor.GalraTraApi
import app.room.event.RoomDetailInfoEventArgs as RoomDetailInfoEvent
import dorvitro.DorviTroMarker as BezierEvaluator
import channelmsg.airplan.AirPlanWellatoEvent
import channelmsg.airplan.AirPlanWellatoEvents
import app.gift.data.Payload
import channelmsg.effect.BannerMessage

import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.solvario.giftlib.core.nobel.model.SuperGodNobleBean
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.taskQueue.Priority
import com.yy.common.taskQueue.TaskListener
import com.yy.common.taskQueue.TaskQueue
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.dreamer.baseapi.common.HostConfigProvider
import com.yy.mobile.dreamer.baseapi.common.MaskType
import com.yy.mobile.dreamer.baseapi.common.PlatformUtil
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.model.EcologyNobleChannel
import com.yy.mobile.plugin.fennero.core.newmessage.MessageRegistrar
import com.yy.mobile.plugin.fennero.core.newmessage.bean.CommonSvgaBroadInfo
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewMsgBannerCommonInfo
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewMsgBannerInfo
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewMsgBannerProbabilityInfo
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewMsgBannerSuperNobleInfo
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.mobile.ylink.bridge.coreapi.DreamerNavigationUtilApi
import com.yy.peiwan.util.GlobleActivityManager
import com.yy.peiwan.util.ImageLoader
import com.yy.sdk.crashreport.CrashInfo
import com.yy.sdk.crashreport.CrashReporter

import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Implements TaskListener for its own queue, so queue callbacks arrive on this instance; room and
 * channel hooks come from BaseRoomComponent.
 */
abstract class BaseNewChannelMsgComponent : BaseRoomComponent(), TaskListener<BezierEvaluator> {
    /**
     * Null until onViewCreated, and replaced by a new queue on each view creation; every access is
     * null-safe so calls before that do nothing.
     */
    private var msgTaskQueue: TaskQueue<BezierEvaluator>? = null
    /**
     * Only ever assigned a bean whose status is 0, and never reset in this class, so a later
     * non-zero result keeps the earlier value.
     */
    private var superGodNoble: SuperGodNobleBean? = null
    /**
     * Created on the first onEventBind and reused across later bind and unbind cycles.
     */
    private var eventBinder: EventBinder? = null

    companion object {
        private const val TAG = "BaseNewChannelMsgComponent"

        const val playCenterUrl = "zhuiwan://channel/playCenter/"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with unRegister in onDestroyView, so registration follows the view lifecycle.
        ServiceLocator.getService(MessageRegistrar::class.java)?.register()
        // Clears any queue left from an earlier view before it is replaced, so its pending tasks
        // are dropped rather than kept alive.
        msgTaskQueue?.clear()
        // Passes this as the listener, which routes task starts to onCurrentTaskStart; the timeout
        // is set to 2000.
        msgTaskQueue = TaskQueue(this).apply {
            timeout = 2 * 1000
        }
        // A logged-out user is not queried here; onLoginSucceedEvent runs the same query once
        // login succeeds.
        if (LoginHelper.isLoggedIn()) {
            queryMySuperGodNoble {

            }
        }
    }

    /**
     * Enqueues only a NewMsgBannerInfo that arrived with a non-null payload; any other non-null
     * type is dropped without a log. The payload is only a presence check: processTask later
     * re-parses the bean with parseBussBean.
     */
    private fun processMsgAndBussBean(msgBean: BezierEvaluator?, bussBean: Payload?) {
        if (msgBean != null) {
            if (msgBean is NewMsgBannerInfo) {
                if (bussBean != null) {
                    // 添加优先级
                    val priority: Priority = CommonMessageParse.generaPriority(msgBean)
                    Logger.info(TAG, "onNewChannelMsgBroadcastEvent() -> add2Queue")
                    // Every enqueue is posted to the main thread, the same thread processTask runs
                    // on, so queue changes from event threads never run alongside task handling.
                    YYTaskExecutor.postToMainThread {
                        msgTaskQueue?.enqueue(msgBean, priority)
                    }
                } else {
                    Logger.warn(TAG, "bussBean is null")
                }
            }
        } else {
            Logger.warn(TAG, "msgBean is null")
        }
    }

    /**
     * Chooses the view from the bean that parseBussBean returns. An exception thrown while a show
     * method runs is logged and finishes the current task. An unknown bean type, or a task that is
     * not a NewMsgBannerInfo at all, finishes at once.
     */
    private fun processTask(bezierEvaluator: BezierEvaluator) {
        //收到和业务无关，需要移除的消息
        if (bezierEvaluator is NewMsgBannerInfo) {
            // Re-parsed for each task; the type checks below pick the branch, with the first
            // matching type winning.
            val bussBean = bezierEvaluator.parseBussBean()
            when (bussBean) {
                is NewMsgBannerSuperNobleInfo -> {
                    try {
                        showSuperNobleView(bezierEvaluator, bussBean)
                    } catch (e: Exception) {
                        Logger.error(TAG, e)
                        msgTaskQueue?.currentTask?.doFinish()
                    }
                }
                is NewMsgBannerProbabilityInfo -> {
                    try {
                        showProbabilityView(bezierEvaluator, bussBean)
                    } catch (e: Exception) {
                        Logger.error(TAG, e)
                        msgTaskQueue?.currentTask?.doFinish()
                    }
                }
                is NewMsgBannerCommonInfo -> {
                    try {
                        showCommonView(bezierEvaluator, bussBean)
                    } catch (e: java.lang.Exception) {
                        Logger.error(TAG, e)
                        msgTaskQueue?.currentTask?.doFinish()
                    }
                }
                is CommonSvgaBroadInfo -> {
                    try {
                        showCommonSvgaView(bezierEvaluator, bussBean)
                    } catch (e: java.lang.Exception) {
                        Logger.error(TAG, e)
                        msgTaskQueue?.currentTask?.doFinish()
                    }
                }
                else -> msgTaskQueue?.currentTask?.doFinish()
            }
        } else {
            msgTaskQueue?.currentTask?.doFinish()
        }
    }

    /**
     * The SVGA view renders asynchronously, and its callback may receive a null view. The callback
     * checks the activity, the fragment root and the rendered view in that order, and any missing
     * one finishes the task. Unlike the other show methods, this one finishes the task when the
     * SVGA stops playing, not when the fly ends, and it reports both show and click.
     */
    private fun showCommonSvgaView(bannerInfo: NewMsgBannerInfo?, info: CommonSvgaBroadInfo) {
        // Throws when the component has no context; that exception is thrown inside processTask's
        // try, so the task is finished there.
        val svgaView = CommonSvgaBroadView(context!!)
        svgaView.renderView2(
            info,
            bannerInfo?.action,
            info.svgaURL,
            info.height
        ) { view: View? ->
            Logger.info(TAG, "showCommonSvgaView 2")
            val activity = activity
            if (activity != null) {
                Logger.info(TAG, "showCommonSvgaView 3")
                // The root inflated in onCreateView is cast to FrameLayout below, so that layout's
                // root must be a FrameLayout.
                if (getView() != null) {
                    if (view != null) {
                        MsgBannerViewFly()
                            .of(activity)
                            .initLayout(
                                view, getView() as FrameLayout,
                                bannerInfo?.duration,
                                MsgBannerViewFly.DEFAULT_MARGIN_TOP
                            )
                            .withView {
                                // Only a CommonSvgaBroadView handed back by withView is played and
                                // reported as shown; any other view finishes the task straight
                                // away.
                                if (it is CommonSvgaBroadView) {
                                    reportShow(bannerInfo?.parseReportDataMap())
                                    it.playFinalSvga(
                                        bannerInfo?.duration,
                                        object : CommonSvgaBroadView.PlayListener {
                                            override fun onAreaClick(
                                                clickLayer: String,
                                                action: String?
                                            ) {
                                                Logger.info(
                                                    TAG,
                                                    "onAreaClick() called with: clickLayer = $clickLayer, action = $action"
                                                )
                                                // Example: action "a" with businessId 49 becomes
                                                // "a/49?sourceId=" followed by the fromFly() value.
                                                // Any other businessId gives "a?sourceId=" followed
                                                // by that value; an action that already holds
                                                // query parameters gets "&sourceId=" instead.
                                                var tartAction = action;

                                                // A null action skips navigation, but the click is
                                                // still reported below.
                                                if (action != null) {
                                                    if (bannerInfo?.businessId == 49) {
                                                        tartAction += "/49";
                                                    }
                                                    tartAction += (if (tartAction?.contains("?") == true) "&" else "?") + "sourceId=" + HostConfigProvider.getInstance().fromFly();
                                                    Logger.debug(
                                                        TAG,
                                                        "tartAction = $tartAction"
                                                    )
                                                    // Navigation starts from the current foreground
                                                    // activity given by GlobleActivityManager, not from
                                                    // this fragment's activity.
                                                    ServiceLocator.getService(DreamerNavigationUtilApi::class.java)?.link(
                                                        GlobleActivityManager.getCurrentActivity(),
                                                        tartAction
                                                    )
                                                }
                                                // Runs on every area click, whether or not an action
                                                // was present.
                                                reportClick(bannerInfo?.parseReportDataMap())
                                            }

                                            override fun onPlayFinish() {
                                                Logger.info(TAG, "showCommonSvgaView 5")
                                                try {
                                                    // A failure to detach the view is logged and sent to
                                                    // CrashReporter with its stack trace, and the task
                                                    // is still finished after it.
                                                    ImageLoader.removeFromParent(view)
                                                } catch (e: Exception) {
                                                    Logger.error(TAG, "onPlayFinish", e)
                                                    CrashReporter.reportCrash(
                                                        CrashInfo.CrashType.CrashTypeJavaError,
                                                        Log.getStackTraceString(e),
                                                        0
                                                    )
                                                }
                                                msgTaskQueue?.currentTask?.doFinish()
                                            }
                                        })
                                } else {
                                    msgTaskQueue?.currentTask?.doFinish()
                                }
                            }
                    } else {
                        msgTaskQueue?.currentTask?.doFinish()
                    }
                } else {
                    msgTaskQueue?.currentTask?.doFinish()
                }
            } else {
                msgTaskQueue?.currentTask?.doFinish()
            }
        }
    }

    /**
     * Shows the common banner: once rendering calls back, the rendered view (the lambda receiver)
     * flies across the fragment root. The task finishes when the fly ends. No show or click report
     * is sent for this kind.
     */
    private fun showCommonView(bannerInfo: NewMsgBannerInfo?, info: NewMsgBannerCommonInfo) {
        val commonView = CommonBroadView(context!!)
        commonView.renderView(info) {
            Logger.info(TAG, "showCommonView 2")
            val activity = activity
            if (activity != null) {
                Logger.info(TAG, "showCommonView 3")
                // Here view is the fragment's root view, not the rendered banner; without a root
                // there is nowhere to place the banner.
                if (view == null) {
                    msgTaskQueue?.currentTask?.doFinish()
                } else {
                    MsgBannerViewFly()
                        .of(activity)
                        .initLayout(
                            this@renderView,
                            getView() as FrameLayout,
                            bannerInfo?.duration
                        )
                        .fly(object : FlyListener {
                            override fun onFlyStart() {

                            }

                            override fun onFlyEnd() {
                                Logger.info(TAG, "showCommonView 5")
                                // The banner is detached before finishing, so the next task starts
                                // with no earlier banner still in the root.
                                ImageLoader.removeFromParent(this@renderView)
                                msgTaskQueue?.currentTask?.doFinish()
                            }
                        })
                }
            } else {
                msgTaskQueue?.currentTask?.doFinish()
            }
        }
    }

    /**
     * Same flow as showCommonView, but the lambda argument is the rendered view and the banner
     * action is bound to it before layout.
     */
    private fun showProbabilityView(
        bannerInfo: NewMsgBannerInfo?,
        info: NewMsgBannerProbabilityInfo
    ) {
        val probabilityView = ProbabilityBroadView(context!!)
        probabilityView.renderView(info) {
            Logger.info(TAG, "ProbabilityBroadView 2")
            val activity = activity
            if (activity != null) {
                Logger.info(TAG, "ProbabilityBroadView 3")
                if (view == null) {
                    msgTaskQueue?.currentTask?.doFinish()
                } else {
                    MsgBannerViewFly()
                        .of(activity)
                        .parseAction2(it, bannerInfo?.action ?: "")
                        .initLayout(
                            it,
                            getView() as FrameLayout,
                            bannerInfo?.duration
                        )
                        .fly(object : FlyListener {
                            override fun onFlyStart() {

                            }

                            override fun onFlyEnd() {
                                Logger.info(TAG, "ProbabilityBroadView 5")
                                ImageLoader.removeFromParent(it)
                                msgTaskQueue?.currentTask?.doFinish()
                            }
                        })
                }
            } else {
                msgTaskQueue?.currentTask?.doFinish()
            }
        }
    }

    /**
     * Same flow as showProbabilityView but without an action, so the noble banner is display-only
     * from this method.
     */
    private fun showSuperNobleView(
        bannerInfo: NewMsgBannerInfo?,
        info: NewMsgBannerSuperNobleInfo
    ) {
        val superNobleView = NobleBroadView(context!!)
        superNobleView.renderView(info) {
            Logger.info(TAG, "NobleBroadView 2")
            val activity = activity
            if (activity != null) {
                Logger.info(TAG, "NobleBroadView 3")
                if (view == null) {
                    msgTaskQueue?.currentTask?.doFinish()
                } else {
                    MsgBannerViewFly()
                        .of(activity)
                        .initLayout(
                            it,
                            getView() as FrameLayout,
                            bannerInfo?.duration
                        )
                        .fly(object : FlyListener {
                            override fun onFlyStart() {

                            }

                            override fun onFlyEnd() {
                                Logger.info(TAG, "NobleBroadView 5")
                                ImageLoader.removeFromParent(it)
                                msgTaskQueue?.currentTask?.doFinish()
                            }
                        })
                }
            } else {
                msgTaskQueue?.currentTask?.doFinish()
            }
        }
    }

    /**
     * Top padding is requested for every mask type except YY.
     */
    override fun isNeedTopPadding(): Boolean {
        return PlatformUtil.getMaskType() != MaskType.YY
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false, so the container attaches the returned root itself; this root is
        // the FrameLayout that banners are added to.
        return inflater.inflate(
            R.layout.fragment_newchannelmsg, container,
            false
        ) as View
    }

    /**
     * The queue is cleared but kept; onViewCreated clears it again before building a new one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        ServiceLocator.getService(MessageRegistrar::class.java)?.unRegister()
        msgTaskQueue?.clear()
    }

    /**
     * Checks run in order: the plane style check first, then the downgrade check against the
     * cached superGodNoble. Either one drops the message after a log line.
     */
    @BusEvent
    fun onNewChannelMsgBroadcastEvent2(event: BannerMessage) {
        Logger.info(TAG, "onNewChannelMsgBroadcastEvent() called with: event = $event")
        val api = DartsApi.getDartsNullable(GalraTraApi::class.java)
        // A missing GalraTraApi does not stop the banner; only an api that reports no Yo plane
        // style does.
        if (api != null && !api!!.isUseYoPlaneStyle()) {
            Logger.info(TAG, "onNewChannelMsgBroadcastEvent() 不支持展示Yo飞机横幅")
            return
        } else if (CommonMessageParse.isCommonSvgaDownGrade(event, superGodNoble)) {
            Logger.info(TAG, "onNewChannelMsgBroadcastEvent() 降级到公屏显示")
            return
        }
        val bannerInfo = event.bannerInfo
        val bussBean = event.businessBean
        processMsgAndBussBean(bannerInfo, bussBean)
    }

    /**
     * Runs synchronously with the event, so every successful login refreshes the cached noble
     * state.
     */
    @BusEvent(sync = true)
    fun onLoginSucceedEvent(args: LoginSucceedEvent) {
        Logger.info(TAG, "onIAuthNotifyOnLoginSucceed uid = ${args.uid}")
        queryMySuperGodNoble {
        }
    }

    /**
     * block runs on success and on error alike, so a caller is not left waiting on a failed
     * request. The subscription is handed to addDisposable from the base class.
     */
    private fun queryMySuperGodNoble(block : () -> Unit) {
        // When GalraTraApi is missing, the noble channel falls back to
        // EcologyNobleChannel.YOMI. There is no observeOn here, so the callbacks may run on an io
        // thread rather than the main thread.
        val disposable: Disposable? = ServiceLocator.getService(NobleService::class.java)?.requestNoble(
            ServiceLocator.getService(
                GalraTraApi::class.java
            )?.getSuperGodNobleChannel() ?: EcologyNobleChannel.YOMI
         )?.subscribeOn(Schedulers.io())
            ?.subscribe(
                { bean: SuperGodNobleBean ->
                    Logger.info(TAG, "queryMySuperGodNoble receive $bean ")
                    // Example: status 0 stores the bean; status 1 leaves superGodNoble as it was,
                    // which is still null if no earlier query succeeded.
                    if (bean.getStatus() == 0) {
                        superGodNoble = bean
                    }
                    block.invoke()
                },
                { t: Throwable ->
                    Logger.error(TAG, "queryMySuperGodNoble onError", t)
                    block.invoke()
                }
            )
        addDisposable(disposable)
    }

    /**
     * Common params go in first and reportData second, so a key present in both takes the
     * reportData value. A null map sends nothing.
     */
    private fun reportClick(reportData: Map<String, String>?) {
        Logger.info(TAG, "reportPlaneShowOrClick() called")
        if (reportData != null) {
            val map: MutableMap<String, String> = HashMap()
            map.putAll(WellatoReporter.buildCommonParams())
            map.putAll(reportData)
            val event: AirPlanWellatoEvent = AirPlanWellatoEvents.AirPlanClickEvent()
            event.report(map)
        }
    }

    /**
     * Builds its map the same way as reportClick, and reportData wins on shared keys, but sends
     * the show event instead.
     */
    private fun reportShow(reportData: Map<String, String>?) {
        Logger.info(TAG, "reportWellatoShow() called")
        if (reportData != null) {
            val map: MutableMap<String, String> = HashMap()
            map.putAll(WellatoReporter.buildCommonParams())
            map.putAll(reportData)
            val event: AirPlanWellatoEvent = AirPlanWellatoEvents.AirPlanShowEvent()
            event.report(map)
        }
    }

    override fun onEventBind() {
        super.onEventBind()
        if (eventBinder == null) {
            eventBinder = NewChannelMsgEventProxy()
        }
        eventBinder!!.bindEvent(this)
    }

    /**
     * Leaves eventBinder in place so the next onEventBind reuses it.
     */
    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    override fun onJoinChannelSuccess(args: JoinChannelEvent) {

    }

    /**
     * The queue object is kept, so banners from the next channel can still be enqueued into it.
     */
    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        //清空当前房间的消息任务
        msgTaskQueue?.clear()
    }

    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEvent) {

    }

    /**
     * Nothing runs on ready; all work starts in onCurrentTaskStart.
     */
    override fun onCurrentTaskReady() {
    }

    /**
     * Keeps processTask on the main thread: it runs inline when the caller is already on the main
     * looper and is posted otherwise.
     */
    override fun onCurrentTaskStart(data: BezierEvaluator) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            processTask(data)
        } else {
            YYTaskExecutor.postToMainThread {
                processTask(data)
            }
        }
    }

    /**
     * Nothing to do here; each show path already detached its own view before calling doFinish.
     */
    override fun onCurrentTaskFinish() {
    }
}
