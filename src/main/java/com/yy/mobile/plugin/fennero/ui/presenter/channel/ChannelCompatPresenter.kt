/*
 * Presenter for the channel room page, driven mostly by bus events: share, report, lock, collect,
 * leave, AI panels, web and recharge pages, template changes and join failures. Each handler looks
 * up room services through ServiceLocator, CoreManager or DartsApi and answers with dialogs,
 * toasts or fragments shown on the component's activity. Both kinds of join failure, from
 * onRequestJoinChannel and onChangeSubChannelError, go through handleJoinChannelError. By error
 * code it shows a password dialog, an OK dialog, a login prompt or a real-name check, and several
 * of its endings close the page through triggerPending. Leaving runs innerExitLive's checks before
 * leaveRoom, and onEventBind must run before onEventUnBind because the latter uses eventBinder.
 */
package com.yy.mobile.plugin.fennero.ui.presenter.channel

import android.annotation.SuppressLint
import android.os.Bundle
import callback.PresenterCallback
import user.ChannelInfoProvider
import app.channel.join.ChannelJoiner
import channelstate.ChannelStateEventArgs
import channel.ui.event.ChannelLikeCancelEventArgs
import channel.ui.event.ChannelLikeSuccessEventArgs
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.event.EventBinder
import com.yy.core.powercorps.bean.NorreLorTokenData
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ChannelNavigator2
import com.yy.mobile.plugin.fennero.core.api.IGalraTraApi
import com.yy.mobile.plugin.fennero.core.utils.ChannelConvert
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.ChannelCompatComponent
import com.yy.mobile.plugin.fennero.ui.presenter.DreamerNoLivingManager
import com.yy.mobile.ui.basicchanneltemplate.component.Component
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.baseui.mvp.BasePresenter
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import ServiceLocator2.ServiceLocator
import app.channel.room.RoomController
import roomapi.CommonAuthUnicastEventArgs
import app.ixridor.IxriDor
import share.ShareUrlProvider
import share.DialogManager as ShareDialogManager
import userinfo.UserInfoService
import android.content.res.Resources
import androidx.fragment.app.FragmentManager
import app.channel.admin.ChannelTemplateIdChangeEventArgs
import channel.ui.event.TypeSourceArgs
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.common.util.AppContextHolder
import com.garvato.core.channel.ChannelInfo
import com.yy.core.room.protocol.BaseEntity
import com.yy.mobile.dreamer.baseapi.common.MaskType
import com.yy.mobile.dreamer.baseapi.common.PlatformUtil
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexCore
import com.yy.mobile.plugin.fennero.core.utils.RoomBackgroundHelper
import com.yy.mobile.util.StringUtils2
import app.seat.RoomSeatManager
import login.LoginDialogProvider
import app.liveevent.LoginSucceedEvent
import loginstatus.LoginStatusResult
import reportapi.ReportRoomApi
import statistic.StatisticReporter

import ConfigModule.ConfigService
import medal.MedalCacheApi
import android.text.TextUtils
import android.view.View
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.home.IChannelListService
import com.yy.core.home.bean.ChannelListEntity
import com.yy.mobile.plugin.fennero.DreamerRoomApi
import com.garvato.core.CoreError as BsUploadResponse
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.HashMap
import collect.CollectRoomChangedEvent
import channel.ui.event.CollectRoomEvent as CollectRoomRequestEvent
import com.duowan.mobile.dispatcher.model.RoomDisplayType
import com.yy.core.minigame.MiniGameState
import com.yy.dreamer.plugin.SharePluginManager
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.peiwan.share.ShareModel
import dialoglistener.DialogListener
import java.util.concurrent.TimeUnit
import ktv.EventRegistry
import minigame.MiniGameService as MiniGameManager
import app.ixridor.GalraTraApi
import android.app.Dialog
import android.content.Context
import user.ChannelCore
import chat.PrivateChatEntry
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.dreamer.privatechat.core.PrivateChat
import com.yy.mobile.plugin.fennero.core.baseroom.inter.ShareLinkType
import com.yy.mobile.plugin.fennero.core.password.InputPasswordDialogManager
import com.yy.mobile.plugin.fennero.core.lantaren.bean.PopLinkWithIndex
import com.yy.mobile.plugin.fennero.core.lantaren.eventargs.RoomUpdateLockStateEvenArgs
import com.yy.mobile.plugin.fennero.ui.components.rechargedialog.WebContainerComponent
import com.yy.mobile.ylink.bridge.coreapi.IBearMainApi
import content.punish.LanveBexManager
import com.garvato.core.CoreManager
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks.OkCancelListener as OkCancelDialogListener
import event.ChannelPrivateChatBtnClickEventArgs
import app.room.api.LantaRenService as RoomPasswordCore
import app.channel.room.GalraTraApi as ShareApi
import statistic.StatisticReporter as StatisticCore
import upload.Bs2UploadService as Bs2UploadCore
import com.yy.mobile.sdkwrapper.flowmanagement.base.util.ActivityUtils
import java.lang.ref.WeakReference
import app.channel.admin.TextWithUid
import app.room.api.LantaRenService
import app.room.event.GameInfoHolder
import channel.ui.event.AlbeTroBtnClickEventArgs as ReportBtnClickEventArgs
import channel.ui.event.ReservedEventArgsJ
import channel.ui.event.ReservedEventArgsK
import channel.ui.event.ReservedEventArgsL
import channel.ui.event.ReservedEventArgsM
import channel.ui.event.ReservedEventArgsN
import channelstate.MultiKickOffEvent
import channel.JoinChannelArgs as RequestJoinChannelArgs
import channel.LeaveChannelEvent
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import camera.CameraTakePhotoApi
import android.view.Gravity
import com.yy.common.javascript.LocationParams
import com.garvato.core.channel.ChannelState
import com.yy.core.channel.event.ChannelComponentShowChatInputEventArgs
import com.yy.dreamer.webview.WebDialogHelper
import com.yy.mobile.plugin.fennero.core.room.other.JoinChannelFailMsgParser
import com.yy.mobile.plugin.fennero.core.utils.ChannelUrlProvider
import com.yy.mobile.plugin.fennero.ui.components.channelchat.ChannelChatEmotionComponent
import com.yy.mobile.plugin.fennero.ui.widget.ChannelAIBackgroundComponent
import com.yy.mobile.plugin.fennero.ui.widget.ChannelAISpeakComponent
import com.yy.mobile.plugin.fennero.ui.widget.ChannelAiMusicComponent
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.peiwan.util.FragmentUtils2
import java.net.URLEncoder
import app.channel.admin.ChannelMarkerEvent
import channelstate.EditTextCallback
import channelui.ChannelLeaveBtnClickEventArgs
import channelui.ChannelLikeBtnClickEventArgs
import channelui.ChannelLikeCancelBtnClickEventArgs
import channel.ui.event.ChannelParamsEventArgs
import channel.ui.event.ChannelOpenHalfWebComponentEventArgs as OpenHalfWebEventArgs
import channel.ui.event.QuitConfirmEventArgs
import channel.ui.event.ShowTypeEventArgs
import channelui.SmallGameRoomBgBtnClickEventArgs
import com.yy.mobile.plugin.fennero.core.ChannelNavigator2 as ChannelNavigator
import com.yy.mobile.plugin.fennero.core.api.IChannelSeltaDexApi
import com.yy.mobile.plugin.fennero.core.plugins.gameplugin.GamePluginService
import com.yy.mobile.plugin.fennero.core.lantaren.bean.FirstRechargeGiftPackageInfo
import com.yy.mobile.plugin.fennero.ui.components.gift.first.FirstRechargeGiftApi
import com.yy.mobile.plugin.fennero.ui.components.gift.first.FirstRechargeGiftCallback
import com.yy.mobile.plugin.fennero.ui.widget.SmallGameBackgroundComponent
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.activity.YYActivityManager
import com.yy.peiwan.util.EmojiReader
import com.yy.peiwan.util.FragmentUtils
import com.yy.core.room.utils.showHalfWeb
import com.duowan.mobile.basemedia.api.template.LiveTemplateActivityApi
import androidx.core.os.bundleOf
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.common.Image.utils.Bs2ImgServiceUrlUtil
import com.yy.core.room.bean.WinType
import animation.Hideable
import upload.Bs2Response
import broadcast.FocusBroadcastEvent
import channelevent.WebListRechargeEvent
import channel.ui.event.GameUiFromEventArgs
import com.yy.peiwan.util.FragmentHelper
import recharge.ShowFirstRechargeGiftEvent
import app.channel.room.GalraTraApi as ShareRoomApi
import app.lantaren.stub.ReservedModeB
import com.yy.core.auth.LoginChecker
import com.yy.core.wellato.ShareReportRecorder
import com.yy.mobile.plugin.fennero.core.uri.bean.GiftHallMsg
import com.yy.mobile.plugin.fennero.ui.components.gift.first.entity.PopupInfoVoType
import com.yy.mobile.plugin.fennero.ui.components.voicechanger.VoiceChangerPopupComponent
import com.yy.mobile.util.ImageCacheUtils
import com.yy.mobile.util.ActivityUtil
import com.yy.peiwan.util.MultiFlavorNickUtils
import io.reactivex.internal.functions.Functions
import org.json.JSONObject

/**
 * 通用频道状态presenter
 */
class ChannelCompatPresenter(val component: ChannelCompatComponent) : BasePresenter<ChannelCompatComponent>() {

    private var lastTopSid: Long = 0L
    private var lastSubSid: Long = 0L
    private var presenterCallback: PresenterCallback? = null
    private var activeDialogManager: DialogManager? = null
    /**
     * Assigned only in onEventBind. onEventUnBind calls unBindEvent on it, so unbinding before any
     * bind throws UninitializedPropertyAccessException for this lateinit property.
     */
    private lateinit var eventBinder: EventBinder

    /**
     * Only share reports are held here; the other requests go through addDisposable.
     */
    // 订阅生命周期管理
    private val disposables = CompositeDisposable()
    /**
     * Holds the kick-out callback that onEventBind registers (it shows the "直播已结束" OK dialog) and
     * that onEventUnBind unregisters.
     */
    private val presenterHelper = DreamerNoLivingManager()

    // 离开小游戏时下发的内容
    private var currentReportId: String? = null

    /*当前的房间sid*/
    var curTopSid: Long = 0L
        get() {
            LogInjectManager.info("Inject_ChannelCompatPresenter", "getCurTopSid")
            return field
        }
        @JvmName("setJoiningTopSid") set
    /*当前的子频道sid*/
    var curSubSid: Long = 0L
        get() {
            LogInjectManager.info("Inject_ChannelCompatPresenter", "getCurSubSid")
            return field
        }
        /**
         * Exposed to Java as setJoiningSubSid. It is paired with curTopSid: joinChannel and the
         * kick-off rejoin read both together.
         */
        @JvmName("setJoiningSubSid") set
    /**
     * 举报
     */
    private var enabled = false
    /**
     * Built on the first getLazyDialogManager call from the component's context and reused
     * afterwards. It backs the mini-game and team-leader exit prompts, the find-play stop prompt,
     * the unlock prompt and the public-chat report prompt. onDestroy does not dismiss it, because
     * onDestroy only dismisses getDialogManager()'s manager.
     */
    private val dialogManagerLazy: Lazy<DialogManager> = lazy {
        DialogManager(component.getContext())
    }
    /**
     * Password dialog manager for join errors 6 and 401. handleJoinChannelError creates it once,
     * on the first such error that has a context, and dismisses it before each re-show so that
     * only one password dialog is open.
     */
    private var mDialog: DialogManager? = null
    /**
     * Created and given subscribe3() on the first onEventBind while it is null. onEventUnBind
     * calls release() on it but keeps the reference.
     */
    private var cachedChannelState: LanveBexManager? = null
    var dialog: DialogManager? = null
        get() {
            LogInjectManager.info("Inject_ChannelCompatPresenter", "getDialog")
            return field
        }
        private set

    init {
        // A join result that ChannelInfoProvider is holding is handled during construction, then
        // reset so that it is not handled again. Because this is an init block, only the
        // properties declared above it are initialized when handleJoinChannelError runs from here.
        ServiceLocator.get(ChannelInfoProvider::class.java)?.getChannelRequestJoinChannelArgs()
            ?.let { args ->

                onRequestJoinChannel(args)

                ServiceLocator.get(ChannelInfoProvider::class.java)?.resetChannelRequestJoinChannelArgs()
            }
    }

    private val mDialogManager by lazy { DialogManager(getContext()) }

    // ==================== 属性 ====================

    // 分享回调
    // ======================== 分享相关业务 ================================

    private var shareDisposable: Disposable? = null

    /**
     * 切换模板
     */
    private fun changeTemplateIfNeed(channelTemplateId: String, topSid: Long, subSid: Long) {
        // Switches the page to a new template only when the event is about the room now shown
        // (both sids equal RoomController's) and the plugin channel type derived from the template
        // id changes. For example, an event for another room, or a new template id that maps to
        // the same plugin type, does nothing.
        LogInjectManager.info("Inject_ChannelCompatPresenter", arrayOf<Any?>("changeTemplateIfNeed", channelTemplateId, topSid, subSid))

        // An empty id is used when ChannelJoiner is unavailable, and ChannelConvert then derives
        // the current type from that empty id.
        val curTemplateId =
            ServiceLocator.get(ChannelJoiner::class.java)?.getTemplateId() ?: ""
        // 当前模板被修改
        val curChannelType = ChannelConvert.getPluginChannelType(curTemplateId)
        val newChannelType = ChannelConvert.getPluginChannelType(channelTemplateId)

        // These locals shadow the curTopSid/curSubSid properties. The comparison uses
        // RoomController's ids (0 when it is missing), not the ids stored by fetchSidFromActivity.
        val curTopSid = ServiceLocator.get(RoomController::class.java)?.getRoomTopSid() ?: 0L
        val curSubSid = ServiceLocator.get(RoomController::class.java)?.getRoomSubSid() ?: 0L

        Logger.info(TAG, "changeTemplateIfNeed curChannelType=$curChannelType newChannelType=$newChannelType")
        if (curTopSid == topSid && curSubSid == subSid && curChannelType != newChannelType) {
            ToastUtil.show("当前模板发生变更，正在切换中...")

            getContext()?.let {
                // Re-enters the same top and sub sids with the new template id and a bundle filled
                // by appendJoinInRoomBundle. Without an activity context only the toast shows.
                ServiceLocator.get(ChannelNavigator2::class.java).toChannel(
                    it, curTopSid, curSubSid, channelTemplateId,
                    ServiceLocator.get(ChannelNavigator2::class.java).appendJoinInRoomBundle(
                        Bundle()
                    )
                )
            }
        }
    }

    /**
     * 分享
     */
    private fun clickShare(extra: Bundle? = null, norreLorTokenData: NorreLorTokenData? = null) {
        // Builds and shows the room share. reportId joins the user's cached yyno (or "00" when no
        // cached info exists) with the current millis, so yyno 888 at millis 5000 gives
        // "888_5000". The same id goes to the share model callback and to innerShare.
        LogInjectManager.info("Inject_ChannelCompatPresenter", arrayOf<Any?>("clickShare", extra, norreLorTokenData))
        val shareModelCallback =
            CoreApiManager.getInstance().getApi(IGalraTraApi::class.java).getChannelShareModelCallback()
        val reportId = "${ServiceLocator.get(UserInfoService::class.java)?.getCacheUserInfo(LoginHelper.getCurrentUid())?.yyno ?: "00"}_${System.currentTimeMillis()}"
        // 分享链接
        val originShareUrl =
            norreLorTokenData?.url ?: ServiceLocator.get(ShareUrlProvider::class.java)?.originShareUrl() ?: ""
        Logger.info(TAG, "originShareUrl: $originShareUrl")
        // A model from IGalraTraApi's callback wins. Only when that callback or its result is null
        // is the link-only model from buildShareModel used.
        val shareModel = shareModelCallback?.getShareModel(reportId) ?: buildShareModel(originShareUrl)
        val manager = getFragmentManager()

        // The share panel needs the activity's FragmentManager. Without an activity the user gets
        // the retry toast and nothing is shared.
        if (manager != null) {
            innerShare(manager, shareModel, reportId, extra)
        } else {
            Logger.error(TAG, "error shareModel $shareModel , fragmentManager $manager")
            ToastUtil.show("分享遇到小问题，请重试一下吧~")
        }
    }

    // ======================= 其他业务 =================================

    /**
     * 关闭页面
     */
    internal fun closeActivity() {
        // Dismisses only the component's dialog and then finishes the activity. It does not leave
        // the channel, unlike leaveRoom. The cast below throws ClassCastException if the component
        // is not a Component.
        LogInjectManager.info("Inject_ChannelCompatPresenter", arrayOf<Any?>("closeActivity"))
        getDialogManager()?.dismissDialog()
        (component as Component<*, *>).activity?.finish()
    }

    private var mEnabled: Boolean = false

    // ===================== 收藏房间 ==============================

    /**
     * 收藏房间
     */
    private fun doCollectRoom(cancel: Boolean, needSendMessage: Boolean) {
        // Collects the current room when cancel is false, otherwise cancels the collect. Both use
        // RoomController's current sids, which are 0 when it is missing. Results arrive on the
        // main thread, and a success updates RoomController's collect status and posts a like or
        // like-cancel event so other views follow. Every outcome ends in a toast.
        LogInjectManager.info("Inject_ChannelCompatPresenter", arrayOf<Any?>("doCollectRoom", cancel, needSendMessage))
        val topSid = ServiceLocator.get(RoomController::class.java)?.getRoomTopSid() ?: 0L
        val subSid = ServiceLocator.get(RoomController::class.java)?.getRoomSubSid() ?: 0L
        // d is null when RoomController is missing; it is still passed to addDisposable.
        val d = if (cancel) {
            // 取消收藏
            ServiceLocator.get(RoomController::class.java)
                ?.cancelCollectRoom(topSid, subSid)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({

                    Logger.info(TAG, "cancelCollectRoom success : $it")

                    // Only an explicit isSuccess of true counts, so a null result takes the
                    // failure toast.
                    val resultStrId = if (it?.isSuccess == true) {
                        ServiceLocator.get(RoomController::class.java)?.setRoomCollectStatus(false)
                        EventBus.getDefault().post(ChannelLikeCancelEventArgs())
                        R.string.str_cancel_collect_room_success
                    } else {
                        R.string.str_cancel_collect_room_failed
                    }
                    ToastUtil.show(getResourceString(resultStrId))
                }, {

                    Logger.info(TAG, "cancelCollectRoom error : $it")

                    ToastUtil.show(
                        getResourceString(
                            R.string.str_cancel_collect_room_failed
                        )
                    )
                })
        } else {
            // Both report events are sent before the request, whatever its outcome.
            WellatoReporter.reportEvent("0011")
            WellatoReporter.reportEvent("0006")
            // 收藏
            ServiceLocator.get(RoomController::class.java)
                ?.collectRoom(topSid, subSid)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({

                    Logger.info(TAG, "collectRoom success : $it")

                    /* 根据结果 弹出toast 提示用户 */
                    if (it?.isSuccess == true) {
                        // After a successful collect the status flag, like event, success toast
                        // and a ChannelStateEventArgs carrying needSendMessage follow in that
                        // order. A failed collect posts none of them.
                        ServiceLocator.get(RoomController::class.java)?.setRoomCollectStatus(true)
                        EventBus.getDefault().post(ChannelLikeSuccessEventArgs())
                        ToastUtil.show(
                            getResourceString(
                                R.string.str_collect_room_success
                            )
                        )
                        // 更新房间状态
                        EventBus.getDefault().post(
                            ChannelStateEventArgs(
                                3,
                                needSendMessage
                            )
                        )
                    } else {
                        ToastUtil.show(
                            getResourceString(R.string.str_collect_room_failed)
                        )
                    }

                    // Runs after both success and failure, so needSendMessage re-queries the room
                    // detail either way. Both click handlers here pass false.
                    if (needSendMessage) {
                        refreshRoomInfo()
                    }
                }, {

                    Logger.info(TAG, "collectRoom error : $it")

                    ToastUtil.show(getResourceString(R.string.str_collect_room_failed))
                })
        }

        addDisposable(d)
    }

    /**
     * 举报频道消息
     */
    @SuppressLint("CheckResult")
    private fun doReportChannelMessasge(content: String, uid: Long) {
        // The message text is passed as both the content arguments of reportRoomPublicChat. The
        // result, delivered on the main thread, goes to ReportMessageSubscriber.
        LogInjectManager.info("Inject_ChannelCompatPresenter", arrayOf<Any?>("doReportChannelMessasge", content, uid))
        val eventArgs = SmartFlyper.getInstance().create(CommonAuthUnicastEventArgs::class.java)
        eventArgs.reportRoomPublicChat(uid, content, content)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ReportMessageSubscriber())
    }

    /**
     * SHARE_LOGO_URL is resolved once, when the companion is first initialized. If IxriDor is
     * absent then, it stays empty for the process.
     */
    companion object {

        private const val TAG = "ChannelCompatPresent"

        /** 分享logo地址 */
        @JvmField
        val SHARE_LOGO_URL: String = ServiceLocator.get(IxriDor::class.java)?.shareLogoUrl() ?: ""

        /** The dialog callbacks' forms of the presenter's steps below. */
        @JvmStatic
        fun triggerPending(presenter: ChannelCompatPresenter) = presenter.triggerPending()

        /**
         * Used by innerExitLive's dialog callbacks to leave the room and finish the page.
         */
        @JvmStatic
        fun refreshRoom(presenter: ChannelCompatPresenter) = presenter.refreshRoom()

        @JvmStatic
        fun sendTextForUid(presenter: ChannelCompatPresenter, text: String?, uid: Long) =
            presenter.doReportChannelMessasge(text.orEmpty(), uid)

        /** Sets the love-room report's in-progress flag (cleared when an upload ends). */
        @JvmStatic
        fun setEnabled(presenter: ChannelCompatPresenter, value: Boolean) {
            presenter.enabled = value
        }
    }

    /** A join that failed or was refused ends here: the room page is closed. */
    fun triggerPending() = closeActivity()

    /**
     * Same effect as triggerPending: the page closes without leaving the channel.
     */
    fun releaseJoinState() = triggerPending()

    /** Leaves the room and finishes the page. */
    fun refreshRoom() = leaveRoom()

    /** The leave button: the exit checks (mini game, team leader, KTV) run before leaving. */
    private fun exitChannel() = innerExitLive()

    /** The exit dialog was confirmed: leave at once. */
    private fun clearState() = leaveRoom()

    /**
     * 举报音频
     */
    private fun reportRoom(type: Int) {
        // Love rooms report a screenshot of the room. Under the YY mask this is skipped here.
        // Otherwise the enabled flag blocks repeat taps while an upload runs, and the image is
        // uploaded to Bs2 with scene set to this type. Other rooms send an audio report for the
        // seated or PC uid list. type is 3 for user-card reports and 6 otherwise (see
        // onAlbeTroBtnClickEvent).
        LogInjectManager.info("Inject_ChannelCompatPresenter", "doReportRoom", type)
        val manager = ServiceLocator.get(ITemplateManager::class.java)

        if (manager?.isLoveRoom() == true) {
            if (PlatformUtil.getMaskType() == MaskType.YY) {
                Logger.info(TAG, "交给交友插件实现，调用手Y宿主举报")
                return
            }
            // enabled stays true until the upload's failure callback, onLeaveChannel or onDestroy
            // clears it. Until then every tap only shows the "举报中" toast.
            if (enabled) {
                ToastUtil.showToast("举报中，请稍候", true)
                return
            }
            enabled = true
            val path = (CoreApiManager.getInstance().getApi(IGalraTraApi::class.java) as IGalraTraApi).getLoveRoomCaptureViewPath()

            if (StringUtils2.isEmpty(path)) {
                // With no activity there is nothing to capture, so the flag is cleared and later
                // taps still work.
                if (this.getContext() == null) {
                    enabled = false
                    return
                }
                val p = RoomBackgroundHelper.captureScreen(component.requireActivity())
                // A path supplied by IGalraTraApi is uploaded as it is. Otherwise a fresh screen
                // capture of the activity is uploaded, both with upload type 0.
                toUploadBs2(p, 0, type)
            } else {
                toUploadBs2(path, 0, type)
            }
        } else {
            //获取所有连麦用户
            var reportUids = ArrayList<Long>()
            // Seat-based rooms (ZensaTra, KTV, mini game) report the uid of each entry in
            // RoomSeatManager's cached seat map, in map order. An empty or null map sends an empty
            // list.
            if (manager?.isZensaTra() == true || manager?.isKtvRoom() == true || manager?.isMiniGameRoom() == true) {
                val roomSeatManager = ServiceLocator.get(RoomSeatManager::class.java)
                val seatListMap = roomSeatManager.cacheSeatListInfo
                if (seatListMap != null && seatListMap.size > 0) {
                    val cacheSeatMap = seatListMap.entries.map { it.value.uid }
                    reportUids.addAll(cacheSeatMap)
                }
            } else {
                // Other templates report IxriDor's PC report uid list.
                reportUids.addAll(ServiceLocator.get(IxriDor::class.java).getReportRoomPcReportUids())
            }
            // Unlike reportVideoAndAudio, these lookups use the services' results directly, with
            // no defaults.
            val sid = ServiceLocator.get(RoomController::class.java).getRoomTopSid()

            val hdId = ServiceLocator.get(StatisticReporter::class.java).getHdid()
            val roomId = ServiceLocator.get(IxriDor::class.java).getCurrentMediaAppId()

            val disposable = SmartFlyper.getInstance()
                .create(ReportRoomApi::class.java)
                .reportRoomAudio(reportUids, "音频违规", roomId, hdId, sid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { entity ->
                        Logger.info(TAG, "reportRoomAudio ok $entity")
                        // The toast reflects entity.isSuccess(). A request error is only logged
                        // and shows no toast.
                        ToastUtil.show(if (entity.isSuccess()) getResourceString(R.string.report_success) else getResourceString(R.string.report_failed))
                    }, {
                        Logger.error(TAG, "reportRoomAudio error $it")
                    })
            disposable?.let { addDisposable(it) }
        }
    }

    /**
     * 举报视频
     */
    private fun reportVideoAndAudio(bs2url: String) {
        // Reached after a successful Bs2 upload, with the uploaded file's url. The uid list is
        // ElvoDexCore's mic map values in index order, followed by each current mic-queue uid not
        // already present. For example, map values [1, 2] and queue [2, 3] give [1, 2, 3]. The
        // same list goes into a video report (with the url) and an audio report, and only the
        // video result shows a toast.
        LogInjectManager.info("Inject_ChannelCompatPresenter", "doReportVideoAndAudio", bs2url)
        //获取所有连麦用户
        var reportUids = ArrayList<Long>()
        // Missing services give 0, an empty hdid and 0, and the requests are still sent with those
        // values.
        val sid = ServiceLocator.get(RoomController::class.java)?.getRoomTopSid() ?: 0L
        val hdId = ServiceLocator.get(StatisticReporter::class.java)?.getHdid() ?: ""
        val roomId = ServiceLocator.get(IxriDor::class.java)?.getCurrentMediaAppId() ?: 0L

        val micMap = ServiceLocator.get(ElvoDexCore::class.java)?.getMicMutiList()
        if (micMap != null && micMap.size() > 0) {
            // Walks the map by index and takes each value, not each key.
            micMap.size().let {
                for (i in 0 until it) {
                    val uid = micMap.valueAt(i)
                    reportUids.add(uid)
                }
            }
        }
        //merger position uid
        val micList = ServiceLocator.get(ElvoDexCore::class.java)?.getCurrentMicQueue() ?: listOf()
        micList.forEach {
            // The dedupe applies only to queue entries. Duplicate values inside the mic map itself
            // are kept.
            if (!reportUids.contains(it.toLong())) {
                reportUids.add(it.toLong())
            }
        }
        Logger.info(TAG, "doReportVideo :size= ${micMap?.size()} ; reportUids:$reportUids  misList=${micList.size}")
        val videoDisposable = SmartFlyper.getInstance()
            .create(ReportRoomApi::class.java)
            .reportRoomVideo(reportUids, "视频违规", roomId, bs2url, hdId, sid)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { entity ->
                    Logger.info(TAG, "doReportVideo appid=$roomId ok $entity ")
                    ToastUtil.show(if (entity.isSuccess()) getResourceString(R.string.report_success) else getResourceString(R.string.report_failed))
                }, {
                    ToastUtil.show(getResourceString(R.string.report_failed))
                    Logger.error(TAG, "doReportVideo error $it")
                })
        videoDisposable?.let { addDisposable(it) }

        // The audio report reuses the same uids and ids, and its outcome is only logged.
        val audioDisposable = SmartFlyper.getInstance()
            .create(ReportRoomApi::class.java)
            .reportRoomAudio(reportUids, "音频违规", roomId, hdId, sid)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { entity ->
                    Logger.info(TAG, "reportRoomAudio ok appid=$roomId $entity")
                },
                { Logger.error(TAG, "reportRoomAudio error $it") })

        audioDisposable?.let { addDisposable(it) }

    }

    /**
     * 从Activity中获取sid ssid
     */
    private fun fetchSidFromActivity(iChannelInfo: ChannelInfo? = null) {
        // Fills curTopSid/curSubSid from the activity intent's "channel_sid"/"channel_ssid"
        // extras. A missing extra keeps the field's current value, so an intent without extras
        // leaves both unchanged. Only when there is no intent at all (the view is not a
        // ChannelCompatComponent, or there is no activity or intent) are the ids taken from
        // iChannelInfo. With neither source the method just logs an error.
        LogInjectManager.info("Inject_ChannelCompatPresenter", "fetchSidFromActivity", iChannelInfo)
        (view as? ChannelCompatComponent)?.activity?.intent?.let { intent ->
            curTopSid = intent.getLongExtra("channel_sid", curTopSid)
            curSubSid = intent.getLongExtra("channel_ssid", curSubSid)
        } ?: iChannelInfo?.let {
            curTopSid = it.topSid
            curSubSid = it.subSid
            Logger.info(TAG, "fetchSidFromActivity use by channelInfo($curTopSid,$curSubSid)")
        } ?: Logger.error(TAG, "fetchSidFromActivity sid ssid = 0")
    }

    internal fun getDialogManager(): DialogManager? {
        LogInjectManager.info("Inject_ChannelCompatPresenter", "getDialogManager")
        // This is the component's own manager, separate from dialogManagerLazy and mDialog.
        // closeActivity and onDestroy dismiss only this one.
        return component.getDialogManager2()
    }

    private fun getFragmentManager(): FragmentManager? {
        LogInjectManager.info("Inject_ChannelCompatPresenter", "getFragmentManager")
        // Returns null whenever the component has no activity. clickShare and showCenterWeb then
        // log an error and show nothing.
        if (component.activity != null) {
            component.activity!!.supportFragmentManager.let {
                return it
            }
        }

        return null
    }

    private fun getLazyDialogManager(): DialogManager {
        LogInjectManager.info("Inject_ChannelCompatPresenter", "getMDialogManager")
        return dialogManagerLazy.value
    }

    private fun getAppResources(): Resources {
        LogInjectManager.info("Inject_ChannelCompatPresenter", "getResource")
        // Uses the application context, so it still works after the activity has gone. SuccConsume
        // and FailConsume reach it through their weak presenter reference.
        return AppContextHolder.getInstance().appContext.resources
    }

    private fun onChannelTemplateIdChanged(args: ChannelTemplateIdChangeEventArgs) {
        // Delayed by 1500 ms in onChannelTemplateIdChangeEvent before it reaches here.
        changeTemplateIfNeed(args.currentChannelTemplateId, args.currentSid, args.currentSsid)
    }

    private fun onModifyChannelEditDataSuccess(entity: BaseEntity) {
        Logger.info(TAG, "modifyChannelEditData success->$entity")
        // A failed save shows the server's msg instead of the save_success string.
        ToastUtil.show(if (entity.isSuccess()) getResourceString(R.string.save_success) else entity.msg)
    }

    private fun onModifyChannelEditDataError(e: Throwable) {
        Logger.info(TAG, "modifyChannelEditData error->$e")
    }

    private fun onJoinChannelNeedLogin(newSid: Long, newSsid: Long, isChangeSubChannelError: Boolean) {
        // Runs when a guest hits one of the login-required codes. It opens the login half dialog
        // and waits for the first LoginSucceedEvent, which rejoins the same sids with an empty
        // password, the current template id and an empty extend map. It also waits for the first
        // LoginStatusResult: if that one reports failure, a sub-channel switch leaves the channel,
        // and the page closes in either case.
        LogInjectManager.info(
            "Inject_ChannelCompatPresenter",
            "onJoinChannelFailNeedLogin", newSid, newSsid, isChangeSubChannelError
        )
        ToastUtil.show("游客需登录才可以进入该频道")

        ServiceLocator.get(LoginDialogProvider::class.java)?.showLoginHalfDialog("10502_0007")
        // firstElement() makes each subscription react at most once, so a later login does not
        // rejoin again.
        addDisposable(
            EventBus.getDefault().ofType(LoginSucceedEvent::class.java).firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        ServiceLocator.get(ChannelJoiner::class.java)
                            ?.joinChannel(newSid, newSsid, "", ChannelApi.Factory.get().templateId, HashMap())
                    },
                    { err ->
                        Logger.error(TAG, "onJoinChannelFailNeedLogin LoginOnError", err)
                    })
        )

        addDisposable(
            EventBus.getDefault().ofType(LoginStatusResult::class.java).firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { event ->
                        // 未登录成功则退出频道并关闭页面
                        if (!event.isSuccess) {
                            if (isChangeSubChannelError) {
                                ServiceLocator.get(ChannelInfoProvider::class.java)?.leaveChannel()
                            }
                            closeActivity()
                        }
                    },
                    { err ->
                        Logger.error(TAG, "onJoinChannelFailNeedLogin LoginOnError", err)
                    })
        )
    }

    /**
     * 爱情房为1，基础房为99，其余为0
     */
    private fun getShareMouId(): Int {
        LogInjectManager.info("Inject_ChannelCompatPresenter", "getShareMouId")
        // Love room is checked first, so a room that reports both love room and DorlaNia gets 1.
        return when {
            ServiceLocator.get(ITemplateManager::class.java)?.isLoveRoom() == true -> 1
            ServiceLocator.get(ITemplateManager::class.java)?.isDorlaNia() == true -> 99
            else -> 0
        }
    }

    // ################ 分享 ###############

    private fun onNorreLorTokenSuccess(args: TypeSourceArgs, data: NorreLorTokenData?) {
        // The token request has delivered its one result, so its subscription is dropped before
        // sharing with the token data.
        shareDisposable?.dispose()
        Logger.info(TAG, "getNorreLorToken data: $data")
        clickShare(args.bundle, data)
    }

    private fun onNorreLorTokenError(args: TypeSourceArgs, e: Throwable) {
        shareDisposable?.dispose()
        Logger.warn(TAG, "getNorreLorToken error: $e")
        // A token failure still shares, using the link from ShareUrlProvider.
        clickShare(args.bundle)
    }

    /** The room's share data arrived: share with its token. */
    private fun performShare(result: NorreLorTokenData, args: TypeSourceArgs) = onNorreLorTokenSuccess(args, result)

    private fun showShareError() = ToastUtil.show("分享遇到小问题，请重试一下吧~")

    /** The room's share model built from its share link alone. */
    private fun buildShareModel(shareUrl: String): ShareModel = ShareModel().apply { url = shareUrl }

    /** The room's detail is queried again (its collect state among it). */
    private fun refreshRoomInfo() {
        // Without a RoomController nothing is queried.
        val roomController = ServiceLocator.get(RoomController::class.java) ?: return
        roomController.queryRoomDetailInfoAsync(roomController.getRoomTopSid(), roomController.getRoomSubSid())
    }

    private fun getStringById(id: Int): String {
        LogInjectManager.info("Inject_ChannelCompatPresenter", "getString", id)
        return getAppResources().getString(id)
    }

    private fun getShareType(platform: String): Int {
        LogInjectManager.info("Inject_ChannelCompatPresenter", "getShareType", platform)
        // Maps share platform names to share-way codes, so "QQ" gives 3. Any other name gives 0,
        // which reportShare does not upload.
        return when (platform) {
            "Wechat" -> 1
            "WechatMoments" -> 2
            "QQ" -> 3
            "QZone" -> 4
            else -> {
                0
            }
        }
    }

    /**
     * Turns a join error code into UI. Codes 6 and 401 ask for a password, 10/17/19/403/404/405
     * show an OK dialog or a login prompt, 1/2/3 show an acknowledge dialog, and code 22 may run a
     * real-name check. Any other code gets the generic acknowledge dialog. isChangeSubChannelError
     * is true when a sub-channel switch failed, and it decides whether the current channel is left
     * when the user gives up. A null error does nothing.
     */
    private fun handleJoinChannelError(error: BsUploadResponse?, info: ChannelInfo?, errMsg: String, isChangeSubChannelError: Boolean) {
        LogInjectManager.info("Inject_ChannelCompatPresenter", "handleJoinChannelError", error, info, errMsg, isChangeSubChannelError)
        if (error == null) {
            return
        }
        when (error.code) {
            6, 401 -> {
                Logger.info("ChannelCompatPresent", " onRequestJoinChannel parseJoinError SUB_Channel_Join_NoChannel = ${error.code}")
                // Stores the sids that joinChannel falls back to if the password is entered for an
                // info with a zero sid.
                fetchSidFromActivity(info)

                // Only code 6 toasts the message, while both 6 and 401 go on to the password
                // dialog.
                if (error.code == 6) {
                    ToastUtil.show(errMsg)
                }

                var isMarketAudit = false
                val config = DartsApi.getDartsNullable(ConfigService::class.java)
                if (config?.marketAuditConfig?.isMarketAudit == true) {
                    isMarketAudit = true
                }
                // When the market audit config is on, the user gets no password prompt: the
                // channel is left, the page closes and a status toast shows.
                if (isMarketAudit) {
                    ServiceLocator.get(ChannelInfoProvider::class.java)?.leaveChannel()
                    closeActivity()
                    ToastUtil.show("房间状态异常，请联系房主处理")
                    return
                }
                // A first join leaves the channel before asking for the password. A failed
                // sub-channel switch stays in the current channel until the user cancels.
                if (!isChangeSubChannelError) {
                    ServiceLocator.get(ChannelInfoProvider::class.java)?.leaveChannel()
                }
                val context = getContext()
                if (context != null) {
                    // The manager is created once per presenter, and any dialog it already shows
                    // is dismissed before the new one opens.
                    if (mDialog == null) {
                        mDialog = DialogManager(context)
                    }
                    mDialog?.dismissDialog()
                    mDialog?.showInputDialog(errMsg, false, true, true, object : DialogCallbacks.InputDialogListener {
                        override fun cancel() {
                            LogInjectManager.info("Inject_ChannelCompatPresenter\$handleJoinChannelError\$1\$1", "cancel")
                            // Cancel acts only while the activity is still valid. It then leaves
                            // the channel for a switch and closes the page.
                            if (component.checkActivityValid()) {
                                if (isChangeSubChannelError) {
                                    ServiceLocator.get(ChannelInfoProvider::class.java)?.leaveChannel()
                                }
                                triggerPending()
                            }
                        }

                        override fun onExit() {
                            LogInjectManager.info("Inject_ChannelCompatPresenter\$handleJoinChannelError\$1\$1", "onExit")
                        }

                        override fun confirm(password: String?): Boolean {
                            LogInjectManager.info("Inject_ChannelCompatPresenter\$handleJoinChannelError\$1\$1", "confirm")
                            // Returning false keeps the dialog open, so an empty password only
                            // shows the tip.
                            if (TextUtils.isEmpty(password)) {
                                ToastUtil.show(getStringById(R.string.str_password_not_empty_tips))
                                return false
                            }
                            // A sub-channel switch rejoins through IxriDor with the same sids.
                            // It falls back to an empty map when no extend info is available. It
                            // returns true even when info is null.
                            if (isChangeSubChannelError) {
                                if (info != null) {
                                    ServiceLocator.get(IxriDor::class.java)?.joinSubChannel(info.topSid, info.subSid, ChannelApi.Factory.get().getTemplateId(), password, ServiceLocator.get(DreamerRoomApi::class.java)?.getChannelApiExtendInfo() ?: HashMap())
                                }
                                return true
                            }
                            // The extend info from DreamerRoomApi is tagged with context_from =
                            // "pwd" before the rejoin.
                            val extendInfo = ServiceLocator.get(DreamerRoomApi::class.java).getChannelApiExtendInfo()
                            extendInfo["context_from"] = "pwd"
                            // A null info sends no join but still returns true.
                            if (info != null) {
                                // If either sid is 0, joinChannel is used instead of
                                // ChannelJoiner.
                                if (info.topSid == 0L || info.subSid == 0L) {
                                    joinChannel(password, extendInfo, info.topSid, info.subSid)
                                } else {
                                    // password!! cannot fail here because an empty or null
                                    // password already returned false.
                                    ServiceLocator.get(ChannelJoiner::class.java).joinChannel(info.topSid, info.subSid, password!!, ChannelApi.Factory.get().getTemplateId(), extendInfo)
                                }
                            }
                            return true
                        }
                    }, true)
                }

                // Tag the password dialog's views for accessibility lookups
                val window = mDialog?.dialog?.window
                window?.findViewById<View>(R.id.ly_input)?.contentDescription = "channel_dialog_lock_input"
                window?.findViewById<View>(R.id.tv_title)?.contentDescription = "channel_dialog_lock_title"
                window?.findViewById<View>(R.id.sure_btn)?.contentDescription = "channel_dialog_lock_ok"
            }
            // A logged-in user gets an OK dialog whose ChannelLeaveOkCallback leaves for a switch
            // and closes the page. A guest goes to onJoinChannelNeedLogin, and a null info shows
            // nothing.
            10, 17, 403, 19, 404, 405 -> {
                getDialogManager()?.dismissDialog()
                if (LoginHelper.isLogin()) {
                    getDialogManager()?.showOkDialog(errMsg, false, false, ChannelLeaveOkCallback(isChangeSubChannelError, this@ChannelCompatPresenter))
                } else {
                    info?.let {
                        onJoinChannelNeedLogin(it.topSid, it.subSid, isChangeSubChannelError)
                    }
                }
            }
            // Codes 1, 2 and 3 show an acknowledge dialog. On OK, after a 500 ms delay on the
            // component's handler, the page closes and the channel is left, even for a first join.
            1, 2, 3 -> {
                getDialogManager()?.dismissDialog()
                getDialogManager()?.showOkDialog(errMsg, "我知道了", object : DialogCallbacks.OkCallback {
                    override fun onOk() {
                        LogInjectManager.info("Inject_ChannelCompatPresenter\$handleJoinChannelError\$3", "onOk")
                        component.handler.postDelayed({
                            LogInjectManager.info("Inject_ChannelCompatPresenter\$handleJoinChannelError\$3", "onOk\$lambda-0", this@ChannelCompatPresenter)
                            triggerPending()
                            ServiceLocator.get(ChannelInfoProvider::class.java).leaveChannel()
                        }, 500)
                    }
                })
            }
            else -> {
                // The generic ending: an acknowledge dialog whose OK leaves the channel only for a
                // switch, then closes the page. Code 22 without the real-name config, or with a
                // check that fails, ends here too.
                val errHandle: () -> Unit = {
                    getDialogManager()?.dismissDialog()
                    getDialogManager()?.showOkDialog(errMsg, "我知道了", object : DialogCallbacks.OkCallback {
                        override fun onOk() {
                            if (isChangeSubChannelError) {
                                ServiceLocator.get(ChannelInfoProvider::class.java)?.leaveChannel()
                            }
                            triggerPending()
                        }
                    })
                }

                // For code 22 with the real-name join check enabled, the flow asks for the user's
                // created channel list (page 1, size 100) on io. It checks that the target channel
                // is among them, then asks whether the user is real-name authenticated.
                if (error.code == 22) {
                    var isTeacher = false
                    val config = ServiceLocator.get(ConfigService::class.java)
                    if (config?.zwAuditConfig?.isJoinChannelRealNameCheckEnable == true) {
                        isTeacher = true
                    }

                    if (isTeacher) {
                        Logger.info("ChannelCompatPresent", "CHANNEL_APP_TYPE_LIMIT && isJoinChannelRealNameCheckEnable")
                        // The chain maps to isChannelInList, then flatMaps to checkRealNameAuth. A
                        // channel that is not in the list makes checkRealNameAuth throw, and that
                        // error reaches onRealNameCheckError.
                        addDisposable(SmartFlyper.instance()
                                .create(IChannelListService::class.java)
                                .getMyCreatedAllChannelList(1, 100, LoginHelper.getUid())
                                .map { isChannelInList(info, it) }
                                .flatMap { checkRealNameAuth(it) }
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(Consumer {
                                    onRealNameChecked(this, errHandle, isChangeSubChannelError, it)
                                }, Consumer {
                                    onRealNameCheckError(errHandle, it)
                                }))
                        // Returning here keeps errHandle from also running at once. One of the two
                        // callbacks invokes it or shows the real-name dialog.
                        return
                    }
                }
                errHandle.invoke()
            }
        }
    }

    /**
     * 校验是否在频道里
     */
    private fun isChannelInList(info: ChannelInfo?, entity: ChannelListEntity): Boolean {
        // True when the list request succeeded and some entry matches info. The asid must equal
        // info.topASid, but only when topASid is above 0. An entry with subSid 0 must have a
        // topSid equal to both info.topSid and info.subSid. For example, entry (100, 0) matches
        // info (100, 100) but not (100, 200). A null info or null list gives false.
        LogInjectManager.info("Inject_ChannelCompatPresenter", "handleJoinChannelError\$lambda-34", info, entity)
        return (entity.isSuccess && entity.channelList?.any { listEntity ->
            info?.let {
                val asidEquals = if (it.topASid > 0) listEntity.asid == it.topASid else true // 若无则不校验

                val topSidEquals: Boolean
                if (listEntity.subSid == 0L) {
                    topSidEquals = listEntity.topSid == it.topSid && listEntity.topSid == it.subSid
                } else {
                    topSidEquals = listEntity.topSid == it.topSid && listEntity.subSid == it.subSid
                }
                asidEquals && topSidEquals
            } ?: false
        } ?: false)
    }

    /**
     * 实名认证检查
     */
    @Throws(IOException::class)
    private fun checkRealNameAuth(b: Boolean): ObservableSource<Boolean>? {
        // A channel in the list continues to MedalCacheApi's real-name observable. Any other
        // channel throws IOException, which the surrounding flatMap delivers as an error.
        LogInjectManager.info("Inject_ChannelCompatPresenter", "handleJoinChannelError\$lambda-35", b)
        return if (b) {
            Logger.info("ChannelCompatPresent", "isJoinChannelRealNameCheckEnable is ow channel")
            ServiceLocator.get(MedalCacheApi::class.java)?.isRealNameAuth()
        } else {
            throw IOException()
        }
    }

    private fun onRealNameChecked(presenter: ChannelCompatPresenter, errHandle: () -> Unit, isChangeSubChannelError: Boolean, b: Boolean) {
        // An authenticated user gets the generic acknowledge dialog. An unauthenticated user gets
        // a confirm dialog: confirm opens the real-name page and closes this one, while cancel
        // toasts the join failure and closes. Both leave the channel first for a switch.
        LogInjectManager.info("Inject_ChannelCompatPresenter", "handleJoinChannelError\$lambda-36", presenter, errHandle, isChangeSubChannelError, b)
        if (b) {
            errHandle.invoke()
        } else {
            Logger.info("ChannelCompatPresent", "isJoinChannelRealNameCheckEnable not real name auth")
            presenter.getDialogManager()?.dismissDialog()
            presenter.getDialogManager()?.showOkCancelDialog(presenter.getStringById(R.string.str_need_real_name_after_join_room), "确认", "取消",
                    false, false, object : DialogCallbacks.OkCancelListener {
                override fun onOk() {
                    LogInjectManager.info("Inject_ChannelCompatPresenter\$handleJoinChannelError\$6\$1", "onOk")
                    if (isChangeSubChannelError) {
                        ServiceLocator.get(ChannelInfoProvider::class.java)?.leaveChannel()
                    }
                    ServiceLocator.get(CameraTakePhotoApi::class.java)?.toRealNameAuth(presenter.component.getContext())
                    presenter.triggerPending()
                }

                override fun onCancel() {
                    LogInjectManager.info("Inject_ChannelCompatPresenter\$handleJoinChannelError\$6\$1", "onCancel")
                    ToastUtil.show(presenter.getStringById(R.string.str_join_room_fail))
                    if (isChangeSubChannelError) {
                        ServiceLocator.get(ChannelInfoProvider::class.java)?.leaveChannel()
                    }
                    presenter.triggerPending()
                }
            })
        }
    }

    private fun onRealNameCheckError(errHandle: () -> Unit, e: Throwable?) {
        LogInjectManager.info("Inject_ChannelCompatPresenter", "handleJoinChannelError\$lambda-37", errHandle, e)
        // Any error in the real-name chain, including the not-in-list IOException, falls back to
        // the generic acknowledge dialog.
        errHandle.invoke()
    }

    /**
     * 离开频道回调
     */
    class ChannelLeaveOkCallback(val isChangeSubChannelError: Boolean, val presenter: ChannelCompatPresenter) : DialogCallbacks.OkCallback {

        /**
         * OK for the 10/17/19/403/404/405 dialog: only a failed sub-channel switch leaves the
         * channel here, and then the page closes through triggerPending.
         */
        override fun onOk() {
            if (isChangeSubChannelError) {
                ServiceLocator.get(ChannelInfoProvider::class.java)?.leaveChannel()
            }
            presenter.triggerPending()
        }
    }

    /**
     * Runs the leave checks in order, and the first one that matches shows its dialog and returns.
     * A PC mini game the user is playing asks for confirmation, and a team leader must dissolve
     * the team. A seated KTV singer with queued songs is warned. Visitors who have not collected
     * or focused the room get a focus or collect prompt. Only when none applies does it leave at
     * once.
     */
    private fun innerExitLive() {
        val displayType = ServiceLocator.get(ITemplateManager::class.java)?.roomDisplayType
        val miniGameState = ServiceLocator.get(MiniGameManager::class.java)?.getCurrentPlayerGameState(LoginHelper.getUid())

        if (displayType == RoomDisplayType.PC_MINI_GAME && miniGameState == MiniGameState.PLAYING) {
            // The text is the quit content stored by onChannelLeaveMiniGame, or the default
            // question. onEventUnBind clears the stored content.
            getLazyDialogManager().showOkCancelDialog(currentReportId ?: "当前正在游戏，确定退出房间吗？", true, object : DialogListener.OkCancelListener() {
                override fun onOk() {
                    refreshRoom(this@ChannelCompatPresenter)
                }

                override fun onCancel() {
                    super.onCancel()

                }
            })
            return
        }
        val isMeKhTeamLeader = ServiceLocator.get(RoomController::class.java)?.isMeKhTeamLeader() ?: false
        if (isMeKhTeamLeader) {
            getLazyDialogManager().setOkCancelDialogContainer(true, "温馨提示", getContext()?.getResources()?.getString(R.string.chapi_me_kh_team_leader_leave_chl)
                    ?: "", "确认并离开", "取消", true,
                    object : DialogListener.OkCancelListener() {
                        override fun onCancel() {
                            super.onCancel()
                        }

                        override fun onOk() {
                            // The team is dissolved before leaving, and only after the user
                            // confirms.
                            ServiceLocator.get(RoomController::class.java)?.dissolveMyCurrentKhTeam()
                            refreshRoom(this@ChannelCompatPresenter)
                        }
                    }, false, 17, null)
            return
        }
        val isKtvRoom = ServiceLocator.get(ITemplateManager::class.java).isKtvRoom()

        // All three must hold: a KTV room, the user in a seat, and songs queued in EventRegistry.
        if (isKtvRoom && DartsApi.getDartsNullable(RoomSeatManager::class.java)?.meInSeat() == true
                && ServiceLocator.get(EventRegistry::class.java).isHasKtvSingSong()) {
            // An anchor is told that singing will stop, and anyone else that their queued songs
            // will be cleared. The dialog uses a new DialogManager on the current context.
            DialogManager(getContext()).showConfirmDialog(
                    if (ServiceLocator.get(EventRegistry::class.java)?.isMeAnchor() == true) "离开房间将中断演唱，确认离开吗"
                    else "离开房间将清空已点歌曲，确认离开吗",
                    "确定",
                    "取消",
                    false,
                    true,
                    object : DialogListener.ConfirmListener() {
                        override fun onOk() {
                            refreshRoom(this@ChannelCompatPresenter)
                        }

                        override fun onCancel() {
                            Logger.info("ChannelTopMenuComponent", "toChannelProcessor cancel join channel")
                        }
                    },
                    null)
            return
        }

        // The prompts apply only to a non-owner who has not collected the room. A user who focuses
        // an ElvoDex, SyroVio or DorlaNia room is excluded, and so is a manager in a UGC room. For
        // example, a focused ElvoDex room skips every prompt and leaves directly.
        if (ServiceLocator.get(ChannelInfoProvider::class.java)?.loginUserIsOWer() != true
                && ServiceLocator.get(RoomController::class.java)?.isCollectRoom() != true
                && !(ServiceLocator.get(RoomController::class.java)?.isFocusRoom() == true &&
                        (ServiceLocator.get(ITemplateManager::class.java)?.isElvoDex() == true ||
                                ServiceLocator.get(ITemplateManager::class.java)?.isSyroVioRoom() == true ||
                                ServiceLocator.get(ITemplateManager::class.java)?.isDorlaNia() == true))
                && !(ServiceLocator.get(RoomSeatManager::class.java)?.meIsManager() == true
                        && ServiceLocator.get(ITemplateManager::class.java)?.isUGC() == true)) {
            // Basic template rooms that do not support focusing leave without the focus dialog
            if (ServiceLocator.get(ITemplateManager::class.java)?.isPcDorlaNia() == true
                    && ServiceLocator.get(GalraTraApi::class.java)?.isSupportFocusInPcDorlaNia() == false
                    && PlatformUtil.checkPlatform()) {
                Logger.info("ChannelCompatPresent", "联运基础模板退频道不显示关注弹窗")
                leaveRoom()
                return
            }
            // Only the positive callback of the focus prompt leaves, and the other callback does
            // nothing.
            if (ServiceLocator.get(ITemplateManager::class.java)?.isElvoDex() == true ||
                    ServiceLocator.get(ITemplateManager::class.java)?.isDorlaNia() == true
                    || ServiceLocator.get(ITemplateManager::class.java)?.isSyroVioRoom() == true) {
                DartsApi.getDartsNullable(IxriDor::class.java)?.showFocusBeforeLeaveRoom({
                    refreshRoom(this@ChannelCompatPresenter)
                }) { }
                return
            }
            if (ServiceLocator.get(ITemplateManager::class.java)?.isLoveRoom() == true) {
                // Love rooms choose the prompt by RoomController's left-top button label. Any
                // label other than these two falls through to leaveRoom.
                val action = ServiceLocator.get(RoomController::class.java)?.getLeftTopBtnLabel()
                Logger.info("ChannelCompatPresent", "action = $action")
                when (action) {
                    "订阅" -> {
                        DartsApi.getDartsNullable(IxriDor::class.java)?.showCollectBeforeLeaveRoom({
                            refreshRoom(this@ChannelCompatPresenter)
                        }) {
                            // After the user collects from the prompt, the page waits for a
                            // CollectRoomChangedEvent, delayed 500 ms, and then leaves. An error
                            // on that stream also leaves.
                            val disposable = EventBus.getDefault()
                                    .observe(CollectRoomChangedEvent::class.java)
                                    .delay(500, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({
                                        refreshRoom(this)
                                    }, {
                                        refreshRoom(this)
                                    })
                            addDisposable(this@ChannelCompatPresenter, disposable)
                            // The request is posted only after the subscription above exists, so
                            // its result event cannot be missed.
                            EventBus.getDefault().post(CollectRoomRequestEvent())
                        }
                        return
                    }
                    "关注" -> {
                        DartsApi.getDartsNullable(IxriDor::class.java)?.showFocusBeforeLeaveRoom(
                                {
                                    refreshRoom(this)
                                }) { }
                        return
                    }
                }
            }
        }
        leaveRoom()
    }

    /**
     * Runs the share through ShareControlV2 once SharePluginManager provides the share plugin. All
     * four results are only logged here.
     */
    private fun innerShare(
            fragmentManager: FragmentManager?,
            shareModel: ShareModel?,
            reportId: String?,
            ext: Bundle? = null) {
        Logger.info("ChannelCompatPresent", "innerShare: shareModel: $shareModel, reportId: $reportId")
        SharePluginManager.withSharePlugin {
            ShareControlV2(component, fragmentManager, shareModel, reportId, ext) {
                when (it) {
                    ShareResultEnum.COPY -> {
                        Logger.info("ChannelCompatPresent", "innerShare onShareSuccess: ${shareModel?.toString()}")
                    }
                    ShareResultEnum.SUCCESS -> {
                        Logger.info("ChannelCompatPresent", "innerShare onShareSuccess: ${shareModel?.toString()}")
                    }
                    ShareResultEnum.CANCEL -> {
                        Logger.info("ChannelCompatPresent", "innerShare onShareCancel: ${shareModel?.toString()}")
                    }
                    ShareResultEnum.FAIL -> {
                        Logger.info("ChannelCompatPresent", "innerShare onShareFailed: ${shareModel?.toString()}")
                    }
                }
            }.share()
        }

    }

    /**
     * Used by the password dialog when info carries a zero sid. Nothing is joined when the final
     * top sid is 0, while a zero sub sid is still passed to ChannelJoiner.
     */
    private fun joinChannel(password: String?, extendInfo: HashMap<String, String>?, topSid: Long, subSid: Long) {
        var topSid = topSid
        var subSid = subSid
        Logger.info("ChannelCompatPresent", "joinChannel topSid = $topSid , subSid = $subSid")
        // Stored channel ids that are both non-zero override the arguments. For example, a call
        // with (100, 200) while curTopSid/curSubSid hold (300, 400) joins 300/400.
        if (curTopSid != 0L && curSubSid != 0L) {
            topSid = curTopSid
            subSid = curSubSid
        }
        if (topSid == 0L) {
            Logger.warn("ChannelCompatPresent", "joinChannel null return")
            return
        }

        ServiceLocator.get(ChannelJoiner::class.java)?.joinChannel(topSid, subSid, password, ChannelApi.Factory.get().getTemplateId(), extendInfo)
    }

    /**
     * Leaves the channel first and then calls realFinish. closeActivity, by contrast, finishes
     * without leaving.
     */
    private fun leaveRoom() {
        Logger.info("ChannelCompatPresent", "leaveRoom call")
        ServiceLocator.get(ChannelInfoProvider::class.java)?.leaveChannel()
        component.realFinish()
    }

    /**
     * A success reports event 10706/0004 and toasts the server's msg, or save_success when the msg
     * is empty. A failure toasts the msg as it is.
     */
    private fun onSaveRoomInfoResult(entity: BaseEntity) {
        Logger.info("ChannelCompatPresent", "saveRoomInfo result:$entity")
        val msg = if (entity.isSuccess()) {
            WellatoReporter.reportEvent("10706", "0004", WellatoReporter.buildCommonParams())
            if (TextUtils.isEmpty(entity.msg)) {
                getResourceString(R.string.save_success)
            } else {
                entity.msg
            }
        } else {
            entity.msg
        }
        ToastUtil.show(msg)
    }

    private fun onSaveRoomInfoError(e: Throwable) {
        Logger.info("ChannelCompatPresent", "saveRoomInf1o error throwable:$e")
    }

    /**
     * Appends the message to the channel chat. onUpdateFocusBroadcastEvent calls it from a
     * YYTaskExecutor task.
     */
    private fun addFocusBroadcastMessage(message: ChannelMessage) {
        CoreApiManager.getInstance().getApi(IChannelChatApi::class.java).addChannelMessage(message)
    }

    private fun onUploadReportId(reportId: String, shareWay: Int) {
        // Uploads a share record built from the id from clickShare, the share-way code and the
        // location "top|sub" from ChannelCore. For example, sids 100 and 200 give "100|200", and a
        // missing core gives "0|0".
        LogInjectManager.info("Inject_ChannelCompatPresenter", "onUploadReportId", reportId, shareWay)
        Logger.info("ChannelCompatPresent", "onUploadReportId() called with: reportId = $reportId")
        val topSid = CoreManager.getCore(ChannelCore::class.java)?.currentTopSid ?: 0L
        val subSid = CoreManager.getCore(ChannelCore::class.java)?.currentSubSid ?: 0L
        // Kept in disposables, which onEventUnBind clears. No scheduler is set, so the callbacks
        // run where the request completes, and they only log.
        disposables.add(SmartFlyper.getInstance().create(ShareApi::class.java)
                .reportShareRoom(reportId, ShareLinkType.ROOM.values, "$topSid|$subSid", shareWay)
                .subscribe({ entity ->
                    LogInjectManager.info("Inject_ChannelCompatPresenter", "onUploadReportId\$lambda-43", entity)
                    Logger.info("ChannelCompatPresent", "onUploadReportId $entity")
                }, { e ->
                    LogInjectManager.info("Inject_ChannelCompatPresenter", "onUploadReportId\$lambda-44", e)
                    Logger.error("ChannelCompatPresent", "onUploadReportId throwable: $e")
                }))
    }

    private fun reportShare(platform: String, reportId: String) {
        LogInjectManager.info("Inject_ChannelCompatPresenter", "reportShare", platform, reportId)
        Logger.info("ChannelCompatPresent", "share click: $platform")
        val shareWay = getShareType(platform)
        // Only the four known platforms (code above 0) are uploaded.
        if (shareWay > 0) {
            onUploadReportId(reportId, shareWay)
        }
    }

    /**
     * Shows the web container for a pop link. A WebContainerComponent already tagged in the
     * manager is shown again as it is, without popLink's url. Otherwise a new one gets the url,
     * height -1 and cancelable. A null link or missing manager only logs.
     */
    private fun showCenterWeb(popLink: PopLinkWithIndex?) {
        LogInjectManager.info("Inject_ChannelCompatPresenter", "showCenterWeb", popLink)
        if (popLink == null) {
            Logger.error("ChannelCompatPresent", "popLink is null")
            return
        }
        val manager = getFragmentManager()
        if (manager == null) {
            Logger.error("ChannelCompatPresent", "fragmentManager is null")
        } else {
            val fragment = manager.findFragmentByTag("WebContainerComponent")
            val webComponent: WebContainerComponent
            if (fragment != null && fragment is WebContainerComponent) {
                webComponent = fragment
            } else {
                webComponent = WebContainerComponent()
                webComponent.setUrl(popLink.link)
                webComponent.setHeight(-1)
                webComponent.setCancelable(true)
            }
            webComponent.show(manager, "WebContainerComponent")
        }
    }

    /**
     * Asks the user to confirm stopping the room publishing; ChannelFindPlayDialogCallback handles
     * the answer.
     */
    private fun showComfirmCancelFindPlayDialog() {
        LogInjectManager.info("Inject_ChannelCompatPresenter", "showComfirmCancelFindPlayDialog")
        // The report event is sent when the prompt shows, before the user answers.
        WellatoReporter.reportEvent("0018")
        getLazyDialogManager().showOkCancelDialog("是否停止发布房间", true, ChannelFindPlayDialogCallback())
    }

    /**
     * OK sends reqSetRoomPassword with an empty string. A successful result toasts "已解锁" and posts
     * RoomUpdateLockStateEvenArgs(false), and any other result toasts its msg. Cancel does
     * nothing.
     */
    private fun showConfirmRoomUnlocked() {
        LogInjectManager.info("Inject_ChannelCompatPresenter", "showConfirmRoomUnlocked")
        Logger.info("ChannelCompatPresent", "showConfirmRoomUnlocked ")
        getLazyDialogManager().showOkCancelDialog("解除房间上锁", true, object : OkCancelDialogListener {
            override fun onCancel() {
                LogInjectManager.info("Inject_ChannelCompatPresenter\$showConfirmRoomUnlocked\$1", "onCancel")
            }

            override fun onOk() {
                LogInjectManager.info("Inject_ChannelCompatPresenter\$showConfirmRoomUnlocked\$1", "onOk")
                addDisposable(CoreManager.getCore(RoomPasswordCore::class.java)
                        ?.reqSetRoomPassword("")
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe({ entity ->
                            LogInjectManager.info("Inject_ChannelCompatPresenter\$showConfirmRoomUnlocked\$1", "onOk\$lambda-0", entity)
                            if (entity != null && entity.isSuccess()) {
                                ToastUtil.show("已解锁")
                                EventBus.getDefault().post(RoomUpdateLockStateEvenArgs(false))
                            } else {
                                ToastUtil.show(entity.msg)
                            }
                            Logger.info("ChannelCompatPresent", "req cancel RoomPassword ok $entity")
                        }, { e ->
                            LogInjectManager.info("Inject_ChannelCompatPresenter\$showConfirmRoomUnlocked\$1", "onOk\$lambda-1", e)
                            Logger.error("ChannelCompatPresent", "req cancel RoomPassword error $e")
                        }))
            }
        })
    }

    /**
     * OK dismisses the input dialog first and then sends the typed password. A success reports
     * event 0019, posts RoomUpdateLockStateEvenArgs(true) and toasts "已上锁", and a failure toasts
     * the server's msg.
     */
    private fun showSetRoomPasswordDialog() {
        LogInjectManager.info("Inject_ChannelCompatPresenter", "showSetRoomPasswordDialog")
        Logger.info("ChannelCompatPresent", "showSetRoomPasswordDialog ")
        InputPasswordDialogManager.showInputPasswordDialog("设置房间密码", getContext(), object : InputPasswordDialogManager.InputPasswordCallback {
            override fun onCancel() {
                LogInjectManager.info("Inject_ChannelCompatPresenter\$showSetRoomPasswordDialog\$1", "onCancel")
            }

            override fun onOk(inputContext: String?, nDialog: Dialog?, nContext: Context?) {
                LogInjectManager.info("Inject_ChannelCompatPresenter\$showSetRoomPasswordDialog\$1", "onOk", inputContext, nDialog, nContext)
                InputPasswordDialogManager.dismissDialog(nContext, nDialog)
                addDisposable(CoreManager.getCore(RoomPasswordCore::class.java)
                        ?.reqSetRoomPassword(inputContext!!)
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe({ entity ->
                            LogInjectManager.info("Inject_ChannelCompatPresenter\$showSetRoomPasswordDialog\$1", "onOk\$lambda-0", entity)
                            val text: String?
                            if (entity != null && entity.isSuccess()) {
                                WellatoReporter.reportEvent("0019")
                                EventBus.getDefault().post(RoomUpdateLockStateEvenArgs(true))
                                text = "已上锁"
                            } else {
                                text = entity.msg
                            }
                            ToastUtil.show(text)
                            Logger.info("ChannelCompatPresent", "reqSetRoomPassword ok $entity")
                        }, { e ->
                            LogInjectManager.info("Inject_ChannelCompatPresenter\$showSetRoomPasswordDialog\$1", "onOk\$lambda-1", e)
                            Logger.warn("ChannelCompatPresent", "reqSetRoomPassword error $e")
                        }))
            }
        }, true)
    }

    /**
     * Uploads the report image. Bs2UploadSubscriber receives the result, and the failure consumer
     * clears enabled before FailConsume shows its toast. The presenter reaches the consumers
     * through WeakReference, and onTerminateDetach drops the references once the stream ends.
     */
    private fun toUploadBs2(filePath: String, type: Int, scene: Int) {
        LogInjectManager.info("Inject_ChannelCompatPresenter", "toUploadBs2", filePath, type, scene)
        addDisposable(CoreManager.getCore(Bs2UploadCore::class.java)
                ?.uploadToBs2Observable(filePath, type, scene)
                ?.onTerminateDetach()
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(Bs2UploadSubscriber(filePath, this, WeakReference(this)),
                        object : FailConsume(WeakReference(this@ChannelCompatPresenter)) {
                            override fun accept(t: Throwable?) {
                                LogInjectManager.info("Inject_ChannelCompatPresenter\$toUploadBs2\$2", "accept", t)
                                setEnabled(this@ChannelCompatPresenter, false)
                                super.accept(t)
                            }
                        }))
    }

    /**
     * The component's activity, or null once it is detached. Many handlers return early on null.
     */
    private fun getContext(): Context? {
        LogInjectManager.info("Inject_ChannelCompatPresenter", "getContext")
        return (component as Component<*, *>).activity
    }

    @BusEvent(scheduler = 2)
    fun onChannelPrivateChatBtnClickEvent(args: ChannelPrivateChatBtnClickEventArgs) {
        // Opens private chat on the currently visible activity, which need not be the component's
        // own, with the target uid under "extra_uid". The statistic's cntn_type is "2" for a
        // SECONDARY source and "1" otherwise. A visible activity that is not a FragmentActivity
        // only logs.
        LogInjectManager.info("Inject_ChannelCompatPresenter", "onChannelPrivateChatBtnClickEvent", args)
        Logger.info("ChannelCompatPresent", "onChannelPrivateChatBtnClickEvent")
        val currentVisibleActivity = CoreApiManager.getInstance().getApi(IBearMainApi::class.java).currentVisibleActivity
        val fragmentActivity = ActivityUtils.toFragmentActivity(currentVisibleActivity)
        if (fragmentActivity != null) {
            val bundle = Bundle()
            bundle.putLong("extra_uid", args.uid)
            PrivateChat.showPrivateChatComponent(fragmentActivity, fragmentActivity.supportFragmentManager, bundle)
            val map = mutableMapOf("cntn_type" to if (args.source == PrivateChatEntry.Source.SECONDARY) "2" else "1")
            map.putAll(WellatoReporter.buildCommonParams())
            // a known target uid reports "0002", otherwise "0001"
            if (args.uid > 0L) {
                CoreManager.getCore(StatisticCore::class.java)?.sendEventStatistic("10705", "0002", map)
            } else {
                CoreManager.getCore(StatisticCore::class.java)?.sendEventStatistic("10705", "0001", map)
            }
        } else {
            Logger.warn("ChannelCompatPresent", "onChannelPrivateChatBtnClickEvent currentActivity is not FragmentActivity")
        }
    }

    // ==================== 事件处理 ====================
    /**
     * 举报按钮点击事件
     */
    @BusEvent(scheduler = 2)
    fun onAlbeTroBtnClickEvent(args: ReportBtnClickEventArgs) {
        // Chooses among three report paths in order. Love rooms under the YY mask are left to the
        // dating plugin. A user-card report (component1 is 1) outside the ZW mask opens the web
        // report page when a context exists. Otherwise the args' own report dialog may consume the
        // click, and if it does not, reportRoom runs. For example, component1 of 2 ends at
        // reportRoom(6).
        Logger.info("ChannelCompatPresent", "onAlbeTroBtnClickEvent : $args")
        //存在交友房业务分离的情况，此功能已移动到交友插件中
        if (ServiceLocator.get(ITemplateManager::class.java)?.isLoveRoom()==true
            && PlatformUtil.getMaskType() == MaskType.YY){
            Logger.info("ChannelCompatPresent", "交给交友插件实现，调用手Y宿主举报")
            return
        }
        if (args.component1() == 1 && PlatformUtil.getMaskType() != MaskType.ZW){
            Logger.info("ChannelCompatPresent", "来自资料卡的举报，使用新的web举报")
            val reportUid = args.component2()?:0L
            val queryParams = args.getQueryParamsOrEmpty()
            // The page url combines roomTopicReportUrl, IxriDor's user-card appid (0 when
            // missing), the reported uid (0 when null) and the args' query params.
            val url = UserCardReportWebUrlBuilder.build(
                baseUrl = ChannelUrlProvider.roomTopicReportUrl,
                appid = ServiceLocator.get(IxriDor::class.java)?.getMediaAppidForUserCardReport() ?: 0L,
                reportUid = reportUid,
                extraQueryParams = queryParams
            )
            Logger.info(
                "ChannelCompatPresent",
                "onAlbeTroBtnClickEvent reportUid=$reportUid sid=${queryParams["sid"] ?: ""} ssid=${queryParams["ssid"] ?: ""} urlContainsSid=${url.contains("sid=")}"
            )
            // 没有可用的 Context 时继续走传统举报流程
            getContext()?.let {
                ServiceLocator.get(CameraTakePhotoApi::class.java)?.openDialogWebActivity(it, url, LocationParams().apply {
                    setActKey(url)
                    setGravity(Gravity.BOTTOM)
                } ,false)
                return
            }
        }
        // A true return means the args showed their own dialog, so reportRoom is skipped.
        if (args.openReportDialog(getContext())) {
            return
        }
        // 回退到传统举报流程
        reportRoom(if (args.component1() == 1) 3 else 6)
    }

    /**
     * 公屏聊天消息的举报事件
     *
     * 弹出确认举报对话框，由 ReportPublicChatCallback 处理用户的选择。
     *
     * @param args TextWithUid类型的事件参数，包含被举报的聊天消息相关信息
     *
     * @see TextWithUid
     */
    @BusEvent(scheduler = 2)
    fun onAlbeTroPublicChatMessageEvent(args: TextWithUid) {
        // The prompt comes from the lazily built manager, and ReportPublicChatCallback acts on the
        // answer with this presenter.
        getLazyDialogManager().showOkCancelDialog(
            "是否举报该条消息",
            true,
            ReportPublicChatCallback(args, this)
        )
    }

    /**
     * Showing AI Background
     */
    @BusEvent(scheduler = 2)
    fun onGalraTraAIBgBtnClickEvent(args: ReservedEventArgsJ) {
        Logger.info("ChannelCompatPresent", "onGalraTraAIBgBtnClickEvent")
        // With no activity nothing is shown. Otherwise FragmentUtils2 shows the panel under its
        // class-name tag, as the two AI handlers below also do.
        val ctx = (component as Component<*, *>).getActivity() ?: return
        val fragmentManager = ctx.supportFragmentManager
        FragmentUtils2.showFragment(
            ctx,
            fragmentManager,
            ChannelAIBackgroundComponent::class.java,
            "ChannelAIBackgroundComponent"
        )
    }

    /**
     * Showing AI Music
     */
    @BusEvent(scheduler = 2)
    fun onGalraTraAIMusicBtnClickEvent(args: ReservedEventArgsK) {
        Logger.info("ChannelCompatPresent", "onGalraTraAIMusicBtnClickEvent")
        // Same pattern as the AI background panel, for the music panel.
        val ctx = (component as Component<*, *>).getActivity() ?: return
        val fragmentManager = ctx.supportFragmentManager
        FragmentUtils2.showFragment(
            ctx,
            fragmentManager,
            ChannelAiMusicComponent::class.java,
            "ChannelAiMusicComponent"
        )
    }

    /**
     * Showing AI Speek
     */
    @BusEvent(scheduler = 2)
    fun onGalraTraAISpeakBtnClickEvent(args: ReservedEventArgsL) {
        Logger.info("ChannelCompatPresent", "onGalraTraAISpeekBtnClickEvent")
        // Same pattern again, for the speak panel.
        val ctx = (component as Component<*, *>).getActivity() ?: return
        val fragmentManager = ctx.supportFragmentManager
        FragmentUtils2.showFragment(
            ctx, fragmentManager,
            ChannelAISpeakComponent::class.java,
            "ChannelAISpeakComponent"
        )
    }

    /**
     * 房间背景按钮点击事件，打开房间背景设置页
     */
    @BusEvent(scheduler = 2)
    fun onGalraTraBgBtnClickEvent(args: ReservedEventArgsM) {
        Logger.info("ChannelCompatPresent", "onGalraTraBgBtnClickEvent")
        if ((component as Component<*, *>).getActivity() == null) {
            return
        }
        // The background settings url is built from the cached room detail. An empty or missing
        // background url becomes "", while any other is URL-encoded as UTF-8, so "a b" becomes
        // "a+b".
        val info = ServiceLocator.get(RoomController::class.java)?.getCachedRoomDetailInfo()
        var appUrl: String? = info?.roomBg?.appUrl
        if (appUrl.isNullOrEmpty()) {
            appUrl = ""
        } else {
            appUrl = URLEncoder.encode(appUrl, "UTF-8")
        }
        // 参数依次为：房间id、编码后的背景地址、背景id（无则为 -1）
        val url = String.format(
            ChannelUrlProvider.roomBackgroundSettingUrl,
            info?.roomId,
            appUrl,
            info?.roomBg?.id ?: -1L
        )
        // Opens the page as a web dialog dimmed to 0.3, keyed by its own url, and
        // WebViewLifecycleCallback is attached when a dialog is returned.
        val webDialog = WebDialogHelper.show(getContext(), url, "haf_window_params", LocationParams().apply {
            setActUrl(url)
            setActKey(url)
            setDimAmount(0.3f)
        })

        webDialog?.injectWebViewLifecycleListener(WebViewLifecycleCallback())
    }

    /**
     * 语音房操作 换锁
     */
    @BusEvent(scheduler = 2)
    fun onGalraTraLockBtnClickEvent(args: ReservedEventArgsN) {
        Logger.info("ChannelCompatPresent", "onGalraTraLockBtnClickEvent : $args")
        // A missing LantaRenService counts as unlocked.
        if (ServiceLocator.get(LantaRenService::class.java)?.isRoomLock() == true) {
            showConfirmRoomUnlocked()
        } else {
            showSetRoomPasswordDialog()
        }
    }

    /**
     * 分享按钮点击事件
     */
    @BusEvent(scheduler = 3)
    fun onChannelShareBtnClickEvent(args: TypeSourceArgs) {
        Logger.info("ChannelCompatPresent", "onChannelShareBtnClickEvent : $args")
        // ZensaTra, KTV and mini-game rooms ask ShareDialogManager for a share observable with
        // this flag set. Without a ShareDialogManager nothing happens.
        val isNorreLor  =ServiceLocator.get(ITemplateManager::class.java)?.isZensaTra()==true
                            || ServiceLocator.get(ITemplateManager::class.java)?.isKtvRoom()==true
                            || ServiceLocator.get(ITemplateManager::class.java)?.isMiniGameRoom()==true
        ServiceLocator.get(ShareDialogManager::class.java)?.let { mgr ->
            // 构建观察者链
            val observable = mgr
                .buildShareObservable(isNorreLor, "shareRoom")
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())

            // 订阅并分享
            observable?.let {
                    // The share data is built on io and delivered on the main thread. Its result
                    // goes through performShare to clickShare, and an error shows the share error
                    // toast.
                    it.subscribe(
                        { result ->
                            performShare(result,args)
                        },
                        { throwable ->
                            ChannelElog.e("ChannelCompatPresent", "Failed to share room", throwable.message.orEmpty())
                            showShareError()
                        }
                    )
                }?.let {
                        // Kept in shareDisposable too, so the token callbacks can dispose it once
                        // their result arrives.
                        shareDisposable = it
                        addDisposable(it)
                    }
        }
    }

    @BusEvent(scheduler = 2)
    fun onChannelShowChatInputEvent(args: ChannelComponentShowChatInputEventArgs){
        // Opens the chat emotion panel with the event args in its bundle under
        // "KEY_SHOW_INPUT_EVENT".
        Logger.info("ChannelCompatPresent","onChannelShowChatInputEventArgs args: $args")
        val ct = (component as Component<*, *>).getActivity() ?: return
        val fm = ct.supportFragmentManager
        val bundle = Bundle()
        bundle.putSerializable("KEY_SHOW_INPUT_EVENT", args)
        FragmentUtils2.showFragmentWithArgs(ct, fm, bundle, ChannelChatEmotionComponent::class.java, "BaseChannelChatEmotionComponent")
    }

    /**
     * 频道切换玩法收到的通知事件
     */
    @BusEvent(scheduler = 2)
    fun onChannelTemplateIdChangeEvent(args: ChannelTemplateIdChangeEventArgs){
        Logger.info("ChannelCompatPresent", "onChannelTemplateIdChangeEvent args=$args")
        // The switch check runs 1500 ms later on YYTaskExecutor. It then compares against
        // RoomController's sids at that moment.
        YYTaskExecutor.executeDelayed({
            onChannelTemplateIdChanged(args)
        },1500L)
    }

    /**
     * 收到了其他同时进频道的提示
     *
     * 功能说明：当用户在其他客户端进入同一频道时，当前客户端会收到此通知
     *
     * 处理逻辑：
     * 1. 重置通知状态
     * 2. 检查当前是否在频道中
     * 3. 如果不在频道中，弹出确认对话框
     * 4. 用户确认后重新加入频道
     *
     * @param et 多客户端同时进入通知事件参数
     * @see MultiKickOffEvent
     */
    @BusEvent(scheduler = 2)
    fun onFenneRoMultiKickOffEvent(et: MultiKickOffEvent) {
        // The session's sids are logged when present. The stored event is reset on the provider
        // before anything else, and the dialog shows only in the No_Channel state.
        if (et.sessionSource != null) {
            Logger.w(
                "ChannelCompatPresent",
                "onKickMulti 进频道时收到其他客户端同一用户也在频道的通知 sid =%d,subSic=%d ",
                et.sessionSource!!.topSid,
                et.sessionSource!!.subSid
            )
        }
        ServiceLocator.get(ChannelInfoProvider::class.java)
            ?.resetFenneRoMultiKickOffEvent()

        //如果进频道成功了，就不应该弹这个面板了。否则会和当前频道重叠
        if (ServiceLocator.get(ChannelInfoProvider::class.java)?.getChannelState() ==
            ChannelState.No_Channel) {
            getDialogManager()?.showOkCancelDialog(
                getResourceString(R.string.channel_str_kicked_by_other_client), false,
                object : DialogCallbacks.OkCancelListener {
                    override fun onOk() {
                        val channelInfoProvider = ServiceLocator.get(ChannelInfoProvider::class.java)
                        val info = channelInfoProvider?.getCurrentChannelInfo()
                        if (info != null) {
                            var etSid = info.topSid
                            var etSubSid = info.subSid
                            Logger.info(
                                "ChannelCompatPresent",
                                "onKickMulti sid = " + info.topSid + " ;subsid = " + info.subSid
                                        + " ;et.sid = " + et.sessionSource?.subSid
                            )
                            // Rejoin ids come from the provider's current channel info first. When
                            // its top sid is 0 they come from curTopSid/curSubSid, and when those
                            // are 0 too, from the activity intent via fetchSidFromActivity. A null
                            // channel info rejoins nothing.
                            if (info.topSid == 0L) {
                                etSid = curTopSid
                                etSubSid = curSubSid
                            }
                            if (etSid == 0L) {
                                fetchSidFromActivity()
                                etSid = curTopSid
                                etSubSid = curSubSid
                            }
                            // Rejoins with the chosen sids and the event's session source, which
                            // may be null.
                            ServiceLocator.get(ChannelInfoProvider::class.java)!!.joinChannelByKickMulti(
                                etSid,
                                etSubSid,
                                et.sessionSource,
                            )
                        }
                    }

                    // Cancel closes the page only while the activity is still valid, and the
                    // channel is not left here.
                    override fun onCancel() {
                        if (component.checkActivityValid()) {
                            triggerPending(this@ChannelCompatPresenter)
                        }
                    }
                })
        }
    }

    /**
     * 选择游戏事件
     *
     * 功能说明：用户选择游戏时触发此事件
     *
     * 处理逻辑：
     * 1. 记录游戏选择信息
     * 2. 获取当前频道信息
     * 3. 构建游戏选择请求参数
     * 4. 发送请求到服务器
     * 5. 处理服务器响应
     *
     * @param args 游戏信息持有者，包含选择的游戏数据
     * @see GameInfoHolder
     */
    @BusEvent(scheduler = 2)
    fun onGameSelectedOptionEvent(args: GameInfoHolder) {
        Logger.info("ChannelCompatPresent", "onGameSelectedOptionEvent select-> " + args.gameInfo)
        // Sends the chosen gameId as a channel edit for ChannelInfoProvider's current sids, 0 when
        // the provider is missing. Both results are ignored.
        val currentTopSid = ServiceLocator.get(ChannelInfoProvider::class.java)?.getCurrentTopSid() ?: 0L
        val currentSubSid = ServiceLocator.get(ChannelInfoProvider::class.java)?.getCurrentSubSid() ?: 0L
        val mapOf = mapOf("gameId" to args.gameInfo.gameId)

        val  target = ServiceLocator.get(RoomController::class.java)?.modifyChannelEditData(currentTopSid, currentSubSid, mapOf)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.onTerminateDetach()
            ?.subscribe(
                { result: BaseEntity? ->
                },
                { e: Throwable? ->
                },
            )
        addDisposable(target)
    }

    /**
     * 离开频道事件
     */
    @BusEvent(scheduler = 2)
     fun onLeaveChannel(args: LeaveChannelEvent){
        // Leaving a channel clears the report in-progress flag that reportRoom sets.
        enabled = false
    }

    /**
     * 处理加入频道请求事件
     *
     * 处理流程：
     * 1. 输出调试日志，记录错误信息和频道信息
     * 2. 调用 handleJoinChannelError 方法处理错误
     * 3. 重置频道请求参数
     *
     * @param args 加入频道请求的结果，包含错误码、错误信息和频道信息
     *
     * @see RequestJoinChannelArgs 加入频道请求的结果模型
     * @see BsUploadResponse 错误响应模型
     * @see ChannelInfo 频道信息模型
     * @see ChannelInfoProvider#resetChannelRequestJoinChannelArgs() 重置频道请求参数的方法
     */
    @BusEvent(scheduler = 2)
    fun onRequestJoinChannel(args: RequestJoinChannelArgs) {
        // Maps the error code to a message with JoinChannelFailMsgParser and handles it as a first
        // join (isChangeSubChannelError false). The provider's stored args are reset afterwards,
        // so the init block of a later presenter will not show the same failure again.
        val curResponse = args.error
        val curInfo = args.info
        val errorMsg = JoinChannelFailMsgParser.getJoinChannelFailMsg(curResponse.code)
        Logger.info(
            "ChannelCompatPresent", "onRequestJoinChannel error code:"
                    + curResponse.code + " ,bizCode:"
                    + curResponse.bizCode + ", msg:" + curResponse.msg
                    + ", errorMsg:" + errorMsg + ", infodddddd:" + curInfo
        )
            handleJoinChannelError(curResponse, curInfo, errorMsg, false)
        //重置下
        ServiceLocator.get(ChannelInfoProvider::class.java)?.resetChannelRequestJoinChannelArgs()
    }

    /**
     * 显示小游戏房间背景组件
     */
    @BusEvent(scheduler = 2)
    fun onSmallGameRoomBgBtnClick(args: SmallGameRoomBgBtnClickEventArgs) {
        Logger.info(TAG, "onGalraTraBgBtnClickEvent")
        // Adds the small-game background panel under the tag "ChannelBackgroundComponent". Unlike
        // the AI panels it uses FragmentUtils.addFragment, and with no activity nothing is added.
        val hostActivity = component.activity ?: return
        //创建组件实例并添加到宿主 Activity
        FragmentUtils.addFragment(
            hostActivity,
            hostActivity.supportFragmentManager,
            SmallGameBackgroundComponent::class.java,
            "ChannelBackgroundComponent"
        )
    }

    /**
     * 获取分享对象
     * @param shareUrl 分享链接
     */
    fun getShareModel(shareUrl: String): ShareModel {
        // Builds the share text from cached room detail, the user's cached nick (truncated to 8)
        // and the room name (truncated to 15). The id shown is subSid when asid is 0, otherwise
        // asid. A null room detail gives null, because null is not equal to 0L.
        val dreamerRoomController = ServiceLocator.getService(RoomController::class.java)
        val roomDetail = dreamerRoomController?.getCachedRoomDetailInfo()
        val roomId = if (roomDetail?.asid == 0L) roomDetail.subSid else roomDetail?.asid
        val userInfo =
            DartsApi.getDartsNullable(UserInfoService::class.java)
                ?.getCacheUserInfo(LoginHelper.getUid())
        val nick = EmojiReader.truncate(userInfo?.nick ?: "", 8)
        val rooninfoProvider = ServiceLocator.getService(ChannelInfoProvider::class.java)
        val channelName = EmojiReader.truncate(rooninfoProvider?.currentRoomName ?: "", 15)

        val shareModel = ShareModel()
        val channelInfoProvider = ServiceLocator.getService(ChannelInfoProvider::class.java)
        val logoUrl = Bs2ImgServiceUrlUtil.resizeUrl(channelInfoProvider?.currentRoomLogo ?: "", 100)
        val galraTraApi = ServiceLocator.getService(GalraTraApi::class.java)

        // Room-specific share wording is used only when GalraTraApi asks for it. Otherwise
        // every room gets the generic invitation title and the "来房间[id]" text.
        if (galraTraApi?.useCustomShareContentForRoom() == true) {
            val roomType= ServiceLocator.getService(ITemplateManager::class.java)?.roomType ?: RoomType.ROOM_NONE
            val isZensaTra =ServiceLocator.getService(ITemplateManager::class.java)?.isZensaTra() == true
            val isMiniGameRoom = ServiceLocator.getService(ITemplateManager::class.java)?.isMiniGameRoom() == true
            val isKtvRoom = ServiceLocator.getService(ITemplateManager::class.java)?.isKtvRoom() == true

            // Seat-based rooms use the room title, truncated to 15, and roomDetail.roomId, not the
            // asid-based id.
            if (isZensaTra || isMiniGameRoom || isKtvRoom){
                shareModel.title = "快来" + EmojiReader.truncate(roomDetail?.roomTitle, 15) + "，一起连麦吧"
                shareModel.text = "${nick}正在${roomDetail?.roomId}房间火热参与中！"
            }else{
                // Base rooms use the "一起连麦" title with the channel name, and others use the
                // invitation title with the nick. The text uses the asid-based id.
                shareModel.title = if (roomType == RoomType.ROOM_BASE) "快来" + channelName + "，一起连麦吧" else "$nick 邀请你加入$channelName"+"房间"
                shareModel.text = "$nick"+"正在"+"$roomId"+"房间火热参与中！"
            }
        } else {
            shareModel.title = "$nick 邀请你加入$channelName"+"房间"
            shareModel.text = "来房间[$roomId]，和我们${"一起连麦聊天吧"}"
        }
        // An empty resized logo falls back to IxriDor's share logo url, or "" when IxriDor is
        // missing.
        val bridgeShareUrl = if (TextUtils.isEmpty(logoUrl)) {
            ServiceLocator.getService(IxriDor::class.java)?.shareLogoUrl() ?: ""
        } else {
            logoUrl ?: ""
        }
        Logger.info(TAG, "getShareModel logoUrl->${bridgeShareUrl}")
        shareModel.imageUrl = bridgeShareUrl
        shareModel.url = shareUrl
        return shareModel
    }

    /**
     * 处理切换子频道的错误返回
     */
    @BusEvent(scheduler = 2)
    fun onChangeSubChannelError(args: EditTextCallback) {
        // Same handling as onRequestJoinChannel but with isChangeSubChannelError true. The user
        // stays in the current channel until they give up, and those endings leave it before
        // closing. No stored args are reset.
        val error = args.error
        val channelInfo = args.channelInfo
        val errMsg = JoinChannelFailMsgParser.getJoinChannelFailMsg(error.code)
        Logger.info(TAG, "onChangeSubChannelError error code:" + error.code + " ,bizCode:" + error.bizCode + ", msg:" + error.msg + ", errorMsg:" + errMsg + ", infodddddd:" + channelInfo)
        handleJoinChannelError(error, channelInfo, errMsg, true)
    }

    /**
     * 座位表情按钮点击事件
     */
    @BusEvent(scheduler = 2)
    fun onChannelSeltaDexBtnClick(args: ChannelMarkerEvent) {
        Logger.info(TAG, "onChannelComponentsSeltaDexBtnClickEvent")
        // Shows the SeltaDex component on the component's activity with an empty bundle, and
        // nothing without an activity.
        val hostActivity = component.activity ?: return
        CoreApiManager.getInstance().getApi(IChannelSeltaDexApi::class.java)
            .showSeltaDexComponent(hostActivity, hostActivity.supportFragmentManager, Bundle())
    }

    /**
     * 编辑公告
     */
    @BusEvent(scheduler = 2)
    fun onChannelEditNoticeConfirm(args: ChannelParamsEventArgs) {
        Logger.info(TAG, "onChannelEditNoticeConfirmEventArgs")
        // A null entity from the request is ignored, and the success toast comes from
        // onModifyChannelEditDataSuccess.
        val dreamerRoomController = ServiceLocator.getService(RoomController::class.java)
        // The edit request fails with a timeout after 10 seconds and reports through
        // onModifyChannelEditDataError. Both outcomes are delivered on the main thread.
        val disposable =
            dreamerRoomController?.modifyChannelEditData(args.topSid, args.subSid, args.params)
                ?.timeout(10, TimeUnit.SECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                    { baseEntity -> baseEntity?.let { onModifyChannelEditDataSuccess(it) } },
                    { throwable -> onModifyChannelEditDataError(throwable) }
                )
        addDisposable(disposable)
    }

    /**
     * 找搭子消息
     */
    @BusEvent(scheduler = 2)
    fun onChannelFindPlayBtnClick(args: ShowTypeEventArgs) {
        // Event 0014 is reported on every click. A cached find-play status of 1 opens the
        // find-play component with the event's show_type, and 2 asks whether to stop publishing.
        // Any other value, null included, does nothing.
        WellatoReporter.reportEvent("0014")
        Logger.info(TAG, "onChannelFindPlayBtnClickEvent : ${args}")
        // 找搭子开关，打开找搭子，后续弹组件
        val findPlayStatus = ServiceLocator.getService(GamePluginService::class.java)?.getCacheFindPlayStatus()
        when{
            findPlayStatus == 1 ->{
                val hostActivity = component.activity ?: return
                val channelNavigator = ServiceLocator.getService(ChannelNavigator::class.java)
                channelNavigator?.showChannelFindPlayComponent(
                        hostActivity,
                        hostActivity.supportFragmentManager,
                        bundleOf("show_type" to args.showType)
                )
            }
            findPlayStatus == 2 ->{
                showComfirmCancelFindPlayDialog()
            }
        }
    }

    /**
     * 离开房间
     */
    @BusEvent(scheduler = 2)
    fun onChannelLeaveBtnClick(args: ChannelLeaveBtnClickEventArgs) {
        // Love rooms with an exit dialog configured to show ask first. OK leaves at once through
        // clearState, skipping innerExitLive's checks, and cancel stays. Every other case runs
        // exitChannel's checks.
        Logger.info(TAG, "onChannelLeaveBtnClickEvent : ${args}")
        val templateManage = ServiceLocator.getService(ITemplateManager::class.java)
        val isLoveRoom = templateManage?.isLoveRoom() == true
        if (isLoveRoom) {
            val exitDialogInfo = LiveTemplateActivityApi.getInstance().exitDialog
            if (exitDialogInfo != null && exitDialogInfo.showExit) {
                // 无当前 Activity 时直接退出频道
                YYActivityManager.getCurrentActivity()?.let { context ->
                    DialogManager(context).showOkCancelDialog(
                        exitDialogInfo.title,
                        exitDialogInfo.content,
                        exitDialogInfo.confirmText,
                        false, object :
                            DialogCallbacks.OkCancelListener {
                            override fun onOk() {
                                clearState()
                            }

                            override fun onCancel() {
                            }
                        })
                } ?: exitChannel()
            } else exitChannel()
        } else exitChannel()
    }

    /**
     * 离开小游戏消息
     */
    @BusEvent(scheduler = 2)
    fun onChannelLeaveMiniGame(args: QuitConfirmEventArgs) {
        // Stores the quit text that innerExitLive shows when leaving during a mini game.
        currentReportId = args.quitConfirmContent
    }

    /**
     * 关注
     */
    @BusEvent(scheduler = 2)
    fun onChannelLikeBtnClick(args: ChannelLikeBtnClickEventArgs) {
        // Toggles by the current state: a collected room is cancelled, otherwise collected.
        // needSendMessage is false.
        Logger.info(TAG, "onChannelLikeBtnClickEvent : ${args}")
        val dreamerRoomController = ServiceLocator.getService(RoomController::class.java)
        doCollectRoom(dreamerRoomController?.isCollectRoom() == true, false)
    }

    /**
     * 取消关注
     */
    @BusEvent(scheduler = 2)
    fun onChannelLikeCancelBtnClick(args: ChannelLikeCancelBtnClickEventArgs) {
        Logger.info(TAG, "onChannelLikeCancelBtnClickEvent : ${args}")
        // The same toggle as the like button, so this one also collects when the room is not
        // collected.
        val dreamerRoomController = ServiceLocator.getService(RoomController::class.java)
        doCollectRoom(dreamerRoomController?.isCollectRoom() == true, false)
    }

    /**
     * 按样式打开半屏网页、首充礼包或居中网页
     */
    @BusEvent(scheduler = 2)
    fun onChannelOpenWebComponent(args: OpenHalfWebEventArgs) {
        Logger.info(TAG, "onChannelOpenHalfWebComponentEvent ${args}")

        // An empty webUrl returns before any style, including style one, which does not use the
        // url.
        args.apply {
            if (StringUtils.isEmpty(webUrl)) return
            when {
                isStyleZero() -> {
                    // Style zero opens a half-bottom web page with 0.91463417 × 100 (about 91.46)
                    // and 0.3 as its size arguments.
                    showHalfWeb(webUrl, WinType.HalfBottom.type, 0.91463417F * 100, 0.3F)
                }
                isStyleOne() -> {
                    // Style one fetches the first-recharge package, with the callback tied to the
                    // component's view lifecycle.
                    ServiceLocator.getService(FirstRechargeGiftApi::class.java)?.getFirstRechargeGiftPackageInfo(object:FirstRechargeGiftCallback{
                        override fun onGetFirstRechargePkg(firstRechargeGiftPackageInfo: FirstRechargeGiftPackageInfo?) {
                            // The pack's pop-link pages open in the web-list dialog; no pages, no dialog.
                            firstRechargeGiftPackageInfo?.popLink?.link?.takeIf { it.isNotEmpty() }
                                ?.let { showWebListRechargeGiftDialog(WebListRechargeEvent(it)) }
                        }
                    },component.viewLifecycleOwner)
                }
                isStyleTwo() -> {
                    showHalfWeb(webUrl, WinType.Center.type)
                }
                else -> {
                    Logger.warn(TAG, "not support style in current version")
                }
            }
        }
    }

    /**
     * Dismisses only the component's dialog and clears the report flag. The lazy manager and
     * mDialog are left as they are.
     */
    override fun onDestroy() {
        super.onDestroy()
        Logger.debug(TAG, "onDestroy & dismissDialog")
        getDialogManager()?.dismissDialog()
        enabled = false
    }

    override fun onResume() {
        // A kick-off event that the provider still holds is shown on every resume until the
        // handler resets it.
        super.onResume()
        val channelInfoProvider = ServiceLocator.get(ChannelInfoProvider::class.java)
        channelInfoProvider?.fenneRoMultiKickOffEvent?.let {
            onFenneRoMultiKickOffEvent(it)
        }
    }

    override fun onEventBind() {
        // The generated proxy binds this presenter's @BusEvent handlers, and onEventUnBind unbinds
        // them. LanveBexManager is created only while the cached one is null.
        super.onEventBind()
        eventBinder = ChannelCompatPresenterEventProxy()
        eventBinder.bindEvent(this)
        if (cachedChannelState == null) {
            cachedChannelState = LanveBexManager().apply { subscribe3() }
        }
        presenterHelper.registerKickOutVallaRex {
            getDialogManager()
                ?.showOkDialog(
                    "直播已结束",
                    "确定",
                    KickOutOkListener(this),
                )
        }
    }

    override fun onEventUnBind() {
        // Undoes onEventBind: it unbinds events, releases LanveBexManager, clears the share-report
        // disposables and the stored quit text, replaces the share callback with an empty lambda
        // and unregisters the kick-out callback.
        super.onEventUnBind()
        eventBinder.unBindEvent()
        cachedChannelState?.release()
        disposables.clear()
        currentReportId = null
        SharePluginManager.registerCallback { }
        presenterHelper.unregisterKickOutVallaRex()
    }

    @BusEvent(scheduler = 2)
    fun onChannelPlayZennoRioBtnClick(event: GameUiFromEventArgs) {
        Logger.debug(TAG, "onChannelPlayZennoRioBtnClick")
        // Needs an active activity. LoginChecker then runs the opening only for a logged-in user,
        // and the "10724_0001" code goes with that check.
        if (component.activity == null || !ActivityUtil.isActive(component.activity)) {
            return
        }

        LoginChecker.runIfLoggedIn(
            {
                component.activity?.let { activity ->
                    val service = ServiceLocator.get(ChannelNavigator::class.java)
                    val bundle =
                        bundleOf(
                            "extra_game_id" to event.gameId,
                            "EXTRA_UFROM" to event.uiFrom,
                        )
                    service?.showChannlGameComponent(activity, activity.supportFragmentManager, bundle)
                }
            },
            "10724_0001",
        )
    }

    /**
     * 礼物大厅
     */
    @BusEvent(scheduler = 4)
    fun onUpdateFocusBroadcastEvent(event: FocusBroadcastEvent) {
        Logger.debug(TAG, "onUpdateFocusBroadcastEvent")
        // Only broadcasts whose "uri" is 202 become a gift-hall chat message. Missing uids become
        // "0", a missing nickExt, icon or name becomes "", and nicks may stay null. A null content
        // throws at !!, and that error is caught and logged like a JSON parse error.
        try {
            val content = event.content!!
            val jsonObject = JSONObject(content)
            if (jsonObject.optInt("uri") == 202) {
                val data = jsonObject.optJSONObject("data")
                val giftInfo = data?.optJSONObject("giftInfo")
                val recvUserInfo = data?.optJSONObject("recvUserInfo")
                val iconUrl = giftInfo?.optString("icon")
                val topUsedInfo = giftInfo?.optJSONObject("topUsedInfo")
                val userInfo = topUsedInfo?.optJSONObject("userInfo")
                val userUid = userInfo?.optString("uid")
                val userNick = userInfo?.optString("nick")
                val userNickExt = userInfo?.optString("nickExt")
                val recvedUserUid = recvUserInfo?.optString("uid")
                val recvedUserNick = recvUserInfo?.optString("nick")
                val recvedUserNickExt = recvUserInfo?.optString("nickExt")
                val giftName = giftInfo?.optString("name")
                val userInfoText = MultiFlavorNickUtils.getNickExtWithUid(userUid ?: "0", userNickExt ?: "", userNick)
                val recvUserInfoText =
                    MultiFlavorNickUtils.getNickExtWithUid(recvedUserUid ?: "0", recvedUserNickExt ?: "", recvedUserNick)
                val giftHallMsg = GiftHallMsg(userInfoText, recvUserInfoText, iconUrl ?: "", giftName ?: "")
                val msg =
                    ChannelMessage().apply {
                        this.data = giftHallMsg
                        // The gift-hall message has type 140, and it is added to chat in a
                        // YYTaskExecutor task.
                        type = 140
                    }
                Logger.debug(TAG, "showGiftHall giftHallMsg: $giftHallMsg")
                YYTaskExecutor.execute {
                    addFocusBroadcastMessage(msg)
                }
            }
        } catch (e: Exception) {
            Logger.error(TAG, "onUpdateFocusBroadcastEvent error: ", e)
        }
    }

    /**
     * 频道变音
     */
    @BusEvent
    fun onVoiceChangerTipsClickEvent(event: ReservedModeB) {
        Logger.debug(TAG, "onVoiceChangerTipsClickEvent")
        // Shows the voice-changer popup in the component's child fragment manager.
        VoiceChangerPopupComponent.show(component.context, component.childFragmentManager)
    }

    @BusEvent(scheduler = 2)
    fun showFirstRechargeGiftDialog(args: ShowFirstRechargeGiftEvent) {
        // An existing WebContainerComponent is shown again as it is. Otherwise a new one is built
        // from the cached first-recharge package, and a missing package returns early, skipping
        // the Hideable.hide() call at the end.
        val context = getContext() ?: return
        val activity = FragmentHelper.findFragmentActivity(context)
        if (activity != null) {
            val manager = FragmentHelper.resolveFragmentManager(activity.supportFragmentManager)
            val fragment = manager.findFragmentByTag("WebContainerComponent")
            if (fragment != null && fragment is WebContainerComponent) {
                fragment.show(manager, "WebContainerComponent")
            } else {
                val packageInfo =
                    ServiceLocator.get(FirstRechargeGiftApi::class.java)?.getFirstRechargeGiftPackageInfoByCache()
                val webComponent = WebContainerComponent()
                if (packageInfo == null) {
                    return
                }
                webComponent.setWebList(packageInfo.popLink.link)
                var index = -1
                // locateFirstRecharge selects the last tab of either first-charge type, or -1 when
                // none matches. For example, types [A, FirstRecharge, B, ZhioFirstChargeBag]
                // select 3. Otherwise the package's own index is used unless ignorePopIndex is
                // set, which selects -1.
                if (args.locateFirstRecharge) {
                    // 定位到最后一个首充类型的页签
                    packageInfo.popLink.link?.let { link ->
                        for (i in link.indices) {
                            val info = link[i]
                            if (info.popupType == PopupInfoVoType.FirstRecharge.type ||
                                info.popupType == PopupInfoVoType.ZhioFirstChargeBag.type
                            ) {
                                index = i
                            }
                        }
                    }
                    webComponent.setSelectIndex(index)
                } else if (!args.ignorePopIndex) {
                    webComponent.setSelectIndex(packageInfo.popLink.index)
                } else {
                    webComponent.setSelectIndex(index)
                }
                webComponent.setCancelable(true)
                webComponent.show(manager, "WebContainerComponent")
            }
        }
        // Also runs when no FragmentActivity is found, but not after the early returns above.
        ServiceLocator.get(Hideable::class.java)?.hide()
    }

    @BusEvent(scheduler = 2)
    fun showWebListRechargeGiftDialog(args: WebListRechargeEvent) {
        // Shows the event's web list in a new cancelable container, or shows the tagged existing
        // one again without changing its list.
        val context = getContext() ?: return
        val activity = FragmentHelper.findFragmentActivity(context)
        if (activity != null) {
            val manager = FragmentHelper.resolveFragmentManager(activity.supportFragmentManager)
            val fragment = manager.findFragmentByTag("WebContainerComponent")
            val webComponent =
                if (fragment != null && fragment is WebContainerComponent) {
                    fragment
                } else {
                    WebContainerComponent().apply {
                        setWebList(args.webList)
                        setCancelable(true)
                    }
                }
            webComponent.show(manager, "WebContainerComponent")
        }
    }

    /** The room component was created: a share that led here is reported as joined. */
    fun onComponentCreated() = upLoadShareReportIdIfNeed()

    fun upLoadShareReportIdIfNeed() {
        // A share id recorded by ShareReportRecorder is reported as a join of the shared room. An
        // empty id sends nothing, and errors go to Functions.ERROR_CONSUMER.
        val reportId = ShareReportRecorder.getReportId()
        if (!TextUtils.isEmpty(reportId)) {
            Logger.debug(TAG, "upLoadShareReportIdIfNeed() called reportId:$reportId")
            disposables.add(
                SmartFlyper.getInstance().create(ShareRoomApi::class.java)
                    .reportJoinShareRoom(reportId)
                    .subscribe(
                        { entity: BaseEntity ->
                            Logger.debug(TAG, "upLoadShareReportIdIfNeed result: $entity")
                        },
                        Functions.ERROR_CONSUMER,
                    ),
            )
        }
    }

    /**
     * BS2上传的结果回调
     */
    open class SuccConsume(
        private var env: WeakReference<ChannelCompatPresenter>,
        private var filePath: String,
    ) : Consumer<Bs2Response> {
        /**
         * Handles a Bs2 upload result. Code 0 deletes the uploaded file and sends the video and
         * audio reports with the response url, with no toast. Code 1 and a null response toast the
         * failure text, and other codes show nothing. With the presenter gone, the reports are
         * skipped and the toast uses "上报失败".
         */
        override fun accept(bs2Response: Bs2Response?) {
            Logger.debug(TAG, "uploadToBs2Observable accept: $bs2Response")
            val toast =
                if (bs2Response != null) {
                    when (bs2Response.code) {
                        0 -> {
                            ImageCacheUtils.deleteFile(filePath)
                            env.get()?.let { presenter ->
                                presenter.reportVideoAndAudio(bs2Response.response)
                            }
                            null
                        }

                        1 -> {
                            env.get()?.getAppResources()?.getString(R.string.compat_channel_on_fail_tips) ?: "上报失败"
                        }

                        else -> {
                            null
                        }
                    }
                } else {
                    env.get()?.getAppResources()?.getString(R.string.compat_channel_on_fail_tips) ?: "上报失败"
                }

            toast?.let {
                ToastUtil.show(it)
            }
        }
    }

    /**
     * BS2上传失败的回调
     */
    open class FailConsume(
        private var env: WeakReference<ChannelCompatPresenter>,
    ) : Consumer<Throwable> {
        /**
         * Toasts the failure text from app resources, or "上报失败" once the presenter is gone, then
         * logs the error.
         */
        override fun accept(throwable: Throwable?) {
            (
                env.get()?.let {
                    it.getAppResources()?.getString(R.string.compat_channel_on_fail_tips)
                } ?: "上报失败"
            ).let {
                ToastUtil.show(it)
            }
            Logger.debug(TAG, "uploadToBs2Observable error throwable:$throwable")
        }
    }
}
