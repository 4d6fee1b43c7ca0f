/*
 * Routes a navigation request into a live room: run() reads the room ids and options from the
 * Bundle, may drop the request or divert it into a confirmation dialog, then moves to the main
 * thread and calls toChannel. toChannel may stop at a MelveTecOpenDialogChecker dialog whose
 * callback resumes the flow later. toChannelInner either joins at once or, while a join is under
 * way or a switch was confirmed, parks the request in one reusable delayed runnable.
 * doJoinChannelAndStart issues the join, launches LiveTemplateActivity with the bundle and records
 * a track event. The delayed runnable and TemplateSelector's isStartActivityPending flag are
 * shared state, and init's play-status subscription resets both.
 */
package com.duowan.mobile.basemedia.channel.ui

import playstatus.VideoPlayStatusChangeEvent as VideoPlayStatusEvent
import shieldconfig.ShieldConfigApi
import launcher.EditTextCallback
import waitingdialog.DialogManager
import token.TokenUtil
import perf.PerfTimer
import livelist.FinishLiveListActivityEvent
import ServiceLocator2.ServiceLocator
import app.live.network.MicCardService
import starlight.welrenix.ActivityCallbacks

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.annotation.RouteDoc
import com.alibaba.android.arouter.facade.service.BusinessService
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.basemedia.api.exitdiallog.ExitDialogController
import com.duowan.mobile.basemedia.api.exitdiallog.JoinChannelCallback
import com.duowan.mobile.basemedia.api.template.LiveTemplateActivityApi
import com.duowan.mobile.basemedia.api.template.TemplateSelector
import com.duowan.mobile.basemedia.channel.basechannel.AudioSubscribeHelper
import com.duowan.mobile.basemedia.watchlive.activity.LiveTemplateActivity
import com.duowan.mobile.basemedia.watchlive.newslide.LiveChannelModel
import com.yy.mobile.EventBus
import com.yy.mobile.basemedia.basemediadeversityapi.api.ChannelJoinHook
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.dreamer.baseapi.common.ThunderInitStatusManager
import com.yy.mobile.plugin.homepage.ui.utils.dialog.DialogBuilder
import com.yy.mobile.sdkwrapper.flowmanagement.api.athroom.config.AthRoomConfig
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.activity.ActivityValidator
import com.yy.mobile.util.log.KLogger
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.garvato.core.ComponentProvider
import com.garvato.core.channel.ChannelState

import io.reactivex.android.schedulers.AndroidSchedulers

import java.lang.ref.WeakReference
import java.util.HashMap

import satellite.yy.com.Satellite
import satellite.yy.com.data.TrackEvent

@Route(path = "/Live/Template", name = "跳转直播间")
@RouteDoc(eg = "garvato://Live/Template", minVer = "7.16", desc = "跳转直播间服务")
class UniversalToChannelService : BusinessService {
    private val logTag = "UniversalToChannelService"
    private val logger = KLogger(logTag)
    /**
     * This one object is reused for every delayed join rather than created per request, so
     * YYTaskExecutor.cancel on it drops whichever join is still waiting.
     */
    private var mDelayJoinChannelRunnable = DelayJoinChannelRunnable()
    /**
     * Compared with the launching Activity's simple class name in doJoinChannelAndStart to decide
     * whether the list screen should be finished.
     */
    private val liveListActivityName = "LiveListActivity"

    /**
     * Returns the map only when the serialized value is a HashMap; a missing key or any other type
     * gives null. The cast is unchecked, so a map with non-String entries passes through as it is.
     */
    private fun getExtendInfo(bundle: Bundle?): HashMap<String, String>? {
        val extendInfo = bundle?.getSerializable("channel_mobile_extend_info")
        return if (extendInfo is HashMap<*, *>) {
            extendInfo as? HashMap<String, String>
        } else {
            null
        }
    }

    private fun handleEmptyBundle(bundle: Bundle) {
    }

    /**
     * Defaults to "0" when the key is absent; run compares the value with "14", and trackJoinEvent
     * reports it as JoinType.
     */
    private fun getFrom(bundle: Bundle) = bundle.getString("channel_from", "0")

    private fun getOriginalStreamLiveInfo(bundle: Bundle): ByteArray? {
        return bundle.getByteArray("original_stream_live_info")
    }

    /**
     * Bundle.getLong yields 0 for a missing key, so a request without ids carries on with sid 0,
     * and the same holds for ssid and the anchor uid.
     */
    private fun getSid(bundle: Bundle): Long {
        return bundle.getLong("channel_sid")
    }

    private fun getSsid(bundle: Bundle): Long {
        return bundle.getLong("channel_ssid")
    }

    private fun getTemplateId(bundle: Bundle): String? {
        return bundle.getString("channel_templateId")
    }

    private fun getAnchorUid(bundle: Bundle): Long {
        return bundle.getLong("channel_anchor_uid")
    }

    /**
     * Subscribes to play-status events on the main thread. Each event aborts any join still
     * waiting in the delayed runnable and clears the pending flag, dismissing the waiting dialog
     * only if a start was pending.
     */
    override fun init(context: Context?) {
        Logger.info(logTag, "init")
        // 收到视频播放状态事件时，取消上一个跳转直播间请求
        EventBus.getDefault().ofType(VideoPlayStatusEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe({
            Logger.info(logTag, "cancel join last channel")
            // 取消上一个正在跳转直播间的请求
            if (TemplateSelector.getInstance().isStartActivityPending) {
                DialogManager.dismissWaitingDialog()
            }
            TemplateSelector.getInstance().isStartActivityPending = false
            YYTaskExecutor.cancel(mDelayJoinChannelRunnable)
            // Dropping the context as well means that if the runnable still runs, it finds no
            // context and skips the join.
            mDelayJoinChannelRunnable.clearContext()
        }, RxUtils.onError(logTag))
    }

    private fun getLiveFlag(bundle: Bundle) = bundle.getString("channel_is_onlive", "0")

    /**
     * Reports TemplateSelector's isReady flag; toChannelInner treats true as a join already under
     * way and delays the new one.
     */
    private fun isJoiningChannel(): Boolean {
        return TemplateSelector.getInstance().isReady
    }

    /**
     * True only when an exit dialog exists and its showExit flag is set; in that case run asks the
     * user before switching rooms.
     */
    private fun hasPendingTemplateSwitch(): Boolean {
        val exitDialog = LiveTemplateActivityApi.getInstance().exitDialog
        return exitDialog != null && exitDialog.showExit
    }

    private fun isSpecialTemplate(templateId: String?): Boolean {
        return "268435460" == templateId || "33554516" == templateId
    }

    private fun isJoinBlocked(sid: Long, ssid: Long): Boolean {
        // Precedence groups this as (room blocked AND ath room enabled) OR engine not initialized.
        // For example, a blocked room with the feature disabled and an initialized engine gives
        // false, so the original stream info is passed to joinChannel.
        return AthRoomConfig.getInstance().isRoomBlocked(sid, ssid) && AthRoomConfig.getInstance().isAthRoomEnabled || !ThunderInitStatusManager.getInstance().isInitialized
    }

    override fun run(uri: Uri?, context: Context?, bundle: Bundle?) {
        PerfTimer.start("joinChannelRouteTimeCost")
        // Both values are needed later; if either is null the request ends with only a warning.
        if (context == null || bundle == null) {
            logger.warn { "context is null" }
            return
        }

        val shieldConfigApi = ServiceLocator.getService(ShieldConfigApi::class.java)
        val shieldMelveTec = shieldConfigApi.shieldMelveTec()
        Logger.debugFormat(logTag, "#run isLiving = %s, shieldMelveTec= %s", getLiveFlag(bundle), shieldMelveTec)
        // Only while shieldMelveTec is on and a channel is already held is a request whose from is
        // "14" dropped; any other from value continues.
        if (shieldMelveTec && ChannelState.In_Channel == ChannelApi.Factory.get().channelState) {
            val from = getFrom(bundle)
            val isForbiddenCase = "14" == from
            Logger.debug(logTag, "isForbiddenCase = $isForbiddenCase, bundle.from = " + from)
            if (isForbiddenCase) {
                return
            }
        }
        // When ChannelApi already has a join for the target room, the current template id replaces
        // the one in the bundle, provided that id is non-empty.
        if (ChannelApi.Factory.get().channelJoinExist(getSid(bundle), getSsid(bundle))) {
            val currentChannelInfo = ChannelApi.Factory.get().currentChannelInfo
            if (currentChannelInfo != null && !TextUtils.isEmpty(currentChannelInfo.templateid)) {
                logger.debugLog { "[joinChannel] use current templateId, templateId: ${currentChannelInfo.templateid}." }
                bundle.putString("channel_templateId", currentChannelInfo.templateid)
            }
        }

        if (ChannelState.In_Channel == ChannelApi.Factory.get().channelState) {
            val currInfo = ChannelApi.Factory.get().currentChannelInfo
            // Moving to a different room (top or sub id differs) while the exit dialog wants
            // confirmation shows showSwipeDialog instead of joining; a request for the same room
            // skips the dialog.
            if (currInfo != null && (!(getSid(bundle) == currInfo.topSid && getSsid(bundle) == currInfo.subSid)) && hasPendingTemplateSwitch()) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    YYTaskExecutor.postToMainThread { showSwipeDialog(context, bundle) }
                } else {
                    showSwipeDialog(context, bundle)
                }
                return
            }
        }

        // For users who are not logged in, an optional ChannelJoinHook can act before the join; if
        // no hook is registered, nothing happens here.
        if (!LoginHelper.isLoggedIn()) {
            val channelJoinHook: ChannelJoinHook? = ComponentProvider.getComponent(ChannelJoinHook::class.java)
            channelJoinHook?.beforeJoinChannel(context)
        }
        putChannelBiz(bundle)
        PerfTimer.stop("joinChannelRouteTimeCost")

        // 切主线程执行跳转直播间逻辑
        if (Looper.myLooper() != Looper.getMainLooper()) {
            YYTaskExecutor.postToMainThread { toChannel(context, bundle) }
        } else {
            toChannel(context, bundle)
        }

    }

    private fun showSwipeDialog(context: Context, bundle: Bundle) {
        val builder = DialogBuilder(context)
        val controller = ExitDialogController(builder)
        // The listener forwards the chosen action to onSwipeDialogResult, which decides whether
        // the join goes ahead.
        controller.setListener { onSwipeDialogResult(context, bundle, it) }
        controller.onExitRequested()
    }

    private fun onSwipeDialogResult(context: Context, bundle: Bundle, action: Int) {
        // Action 1 continues into toChannel, which may still show another dialog. Action 2 stays
        // in the current room and only refreshes the token with ChannelApi's reToken. Any other
        // value does nothing.
        when (action) {
            1 -> {
                logger.debugLog { "[toChannel] notify swipe page 1." }
                toChannel(context, bundle)
            }
            2 -> {
                logger.debugLog { "[toChannel] notify swipe page 2." }
                TokenUtil.refreshToken(ChannelApi.Factory.get().reToken)
            }
            else -> {}
        }
    }

    private fun toChannel(context: Context, bundle: Bundle) {
        // A true result means a dialog has taken over: its callback later either proceeds to
        // toChannelInner or refreshes the token, so this path returns. False proceeds straight
        // away.
        if (MelveTecOpenDialogChecker.checkMelveTecOpenDialog(context, getSid(bundle).toString(), getSsid(bundle).toString(), getAnchorUid(bundle), object : JoinChannelCallback {
                override fun onGotoJoinChannelEvent() {
                    logger.debugLog { "[toChannel] notify goto join channel." }
                    toChannelInner(context, bundle)
                }

                override fun onNoJoinChannelEvent() {
                    logger.debugLog { "[toChannel] notify no join channel." }
                    TokenUtil.refreshToken(ChannelApi.Factory.get().reToken)
                }

            })) {
            logger.debugLog { "[toChannel] show MelveTecOpenDialog." }
            return
        } else {
            logger.debugLog { "[toChannel] go to toChannel inner." }
            toChannelInner(context, bundle)
        }
    }

    private fun toChannelInner(context: Context, bundle: Bundle) {
        // If a join is in progress or a switch was confirmed, the join is deferred, by 650 ms
        // normally and by 100 ms when no channel is held. For example, leaving an occupied room
        // waits 650 ms, while joining from No_Channel waits 100 ms.
        if (isJoiningChannel() || MelveTecOpenDialogChecker.isSwitchConfirmed()) {
            var delay = 650L
            if (ChannelApi.Factory.get().channelState == ChannelState.No_Channel ) {

                logger.debugLog { "[toChannel] ChannelState.No_Channel, delay wait 100." }
                delay = 100L
            }
            // 延迟执行进房
            logger.debugLog { "[toChannel] go to startActivityWithPermission." }
            // The flag is set first so that init's event handler knows a waiting dialog may need
            // dismissing. Cancelling before rearming keeps only the latest request, because all
            // requests share the one runnable.
            TemplateSelector.getInstance().isStartActivityPending = true
            YYTaskExecutor.cancel(mDelayJoinChannelRunnable)
            mDelayJoinChannelRunnable.setPendingJoin(context, bundle)
            YYTaskExecutor.executeDelayed(mDelayJoinChannelRunnable, delay)
        } else {
            logger.debugLog { "[toChannel] no joining." }
            joinChannelNow(context, bundle)
        }
    }

    private fun joinChannelNow(context: Context, bundle: Bundle) {
        doJoinChannelAndStart(context, bundle)
    }

    /**
     * Order matters here: the model gets its slide config and the join is issued before the
     * activity starts. original_stream_live_info is removed only after being passed to
     * joinChannel, so the byte array is not carried in the Intent extras.
     */
    private fun doJoinChannelAndStart(context: Context, bundle: Bundle) {
        AudioSubscribeHelper.getInstance().setLiveTemplateActivityClass(LiveTemplateActivity::class.java)
        AudioSubscribeHelper.getInstance().setLiveTemplateActivityExist(true)
        Logger.debug(logTag, "post rx event FinishLiveListActivityEvent=false")
        EventBus.getDefault().post(FinishLiveListActivityEvent(false))
        (ServiceLocator.getService(MicCardService::class.java) as MicCardService).setEnableSlide(true)
        // The room screen starts its slide list (and pre-joins) from the model's first room, as the navigator sets it up.
        ServiceLocator.get(LiveChannelModel::class.java)?.setupConfig(bundle.getInt("home_tab_id"), bundle.getInt("home_category_type"),
            getSid(bundle), getSsid(bundle), getTemplateId(bundle)?.toLongOrNull(), bundle.getInt("extra_load_type"), bundle)
        // If the room is not blocked, the original stream bytes are passed; a blocked room uses
        // the overload without them.
        if (!isJoinBlocked(getSid(bundle), getSsid(bundle))) {
            ChannelApi.Factory.get().joinChannel(getSid(bundle), getSsid(bundle), getTemplateId(bundle),
                getOriginalStreamLiveInfo(bundle), getExtendInfo(bundle))
        } else {
            ChannelApi.Factory.get().joinChannel(getSid(bundle), getSsid(bundle), getTemplateId(bundle),
                getExtendInfo(bundle))
        }

        PerfTimer.start("joinChannelTimeCost")
        val intent = Intent(context, LiveTemplateActivity::class.java)
        bundle.remove("original_stream_live_info")
        val it = intent.putExtras(bundle)
        val starlightActivityCallbacks: ActivityCallbacks = ComponentProvider.getComponent(ActivityCallbacks::class.java)
        val inTordeRenRoom: Boolean = starlightActivityCallbacks.isTordeRen()
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        // When launched from the live list screen outside a TordeRen room, the list is finished
        // 300 ms later, after the room screen has been started.
        if (context !is Activity) {
            Logger.debug(logTag, "startActivity with not activity but $context")
            it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        } else if (context is Activity && context.javaClass.simpleName == liveListActivityName && !inTordeRenRoom) { // 直播列表打开，退出列表界面
            YYTaskExecutor.executeDelayed(Runnable {
                Logger.debug(logTag, "finish LiveListActivity.")
                context.finish()
            }, 300)
        }

        PerfTimer.stop("startLiveroomActivityTimeCost")
        // isValid is only logged; the activity is started whatever its value.
        val isValid: Boolean = ActivityValidator.isValid(context)
        Logger.debug(logTag, "startActivityWithPermission context:$context isValid:$isValid")
        EditTextCallback.startActivity(context, it)
        val from = getFrom(bundle)
        trackJoinEvent(from, getSid(bundle), getSsid(bundle))
    }

    /**
     * Holds one pending join. The context is weak, so the waiting runnable does not by itself keep
     * the context reachable, and the bundle is kept for the join.
     */
    private inner class DelayJoinChannelRunnable : Runnable {
        private var contextRef: WeakReference<Context>? = null
        private var pendingArgument: Bundle? = null

        /**
         * Clears only the context; pendingArgument stays set, but without a context run never uses
         * it.
         */
        fun clearContext() {
            contextRef = null
        }

        fun setPendingJoin(context: Context, bundle: Bundle) {
            contextRef = WeakReference(context)
            pendingArgument = bundle
        }

        /**
         * Clears the pending flag even when the context has been collected, and joins only when
         * the context still exists. In either case the runnable is emptied afterwards, so running
         * it again does nothing.
         */
        override fun run() {
            logger.debugLog { "[toChannelInner] mDelayJoinChannelRunnable run ctx=${contextRef?.get()}" }
            TemplateSelector.getInstance().isStartActivityPending = false
            val ctx = contextRef?.get()
            if (ctx != null) {
                val argument = pendingArgument
                // setPendingJoin sets pendingArgument together with contextRef, so a non-null
                // context here comes with a bundle.
                joinChannelNow(ctx, argument!!)
            }
            clearContext()
        }
    }

    /**
     * Sends event 51 with the uid, the top and sub ids, and an extend string built from the map's
     * toString, e.g. {JoinType=0}. Null ids become the text "null". Any exception is logged rather
     * than thrown, so tracking cannot interrupt the join.
     */
    private fun trackJoinEvent(joinType: String, topSid: Long?, subSid: Long?) {
        try {
            val event = TrackEvent(51)
            val voice2 = HashMap<String, String>()
            voice2["uid"] = LoginHelper.getUid().toString()
            voice2["top_sid"] = topSid.toString()
            voice2["sub_sid"] = subSid.toString()
            val innerMap = HashMap<String, String>()
            innerMap["JoinType"] = joinType
            val extend = innerMap.toString()
            voice2["extend"] = extend
            Satellite.trackEvent(event, voice2)
        } catch (throwable: Throwable) {
            logger.error("trackForSkyEye", throwable)
        }
    }

    /**
     * Copies channel_biz into the extend-info map when it is non-empty; when the bundle has no
     * extend-info map, nothing is written.
     */
    private fun putChannelBiz(bundle: Bundle) {
        val channelBiz = bundle.getString("channel_biz")
        if (StringUtils2.isEmpty(channelBiz)) {
            return
        }
        getExtendInfo(bundle)?.put("channel_biz", channelBiz ?: "")
    }
}
