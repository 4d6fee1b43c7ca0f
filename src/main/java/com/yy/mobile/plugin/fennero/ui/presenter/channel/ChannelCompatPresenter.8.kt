package com.yy.mobile.plugin.fennero.ui.presenter.channel

import animation.Hideable
import bs2.Bs2Response
import broadcast.FocusBroadcastEvent
import channelevent.WebListRechargeEvent
import channelinfo.ChannelInfoProvider
import channel.ui.event.GameUiFromEventArgs
import fragmentutil.FragmentHelper
import locator.ServiceLocator
import content.punish.LanveBexManager
import recharge.ShowFirstRechargeGiftEvent
import share.ShareRoomApi
import app.lantaren.stub.ReservedModeB
import android.text.TextUtils
import androidx.core.os.bundleOf
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.core.auth.LoginChecker
import com.yy.core.wellato.ShareReportRecorder
import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.dreamer.plugin.SharePluginManager
import com.yy.mobile.plugin.fennero.R
import com.yy.mobile.plugin.fennero.core.ChannelNavigator
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.uri.bean.GiftHallMsg
import com.yy.mobile.plugin.fennero.ui.ChannelCompatComponent
import com.yy.mobile.plugin.fennero.ui.components.gift.first.FirstRechargeGiftApi
import com.yy.mobile.plugin.fennero.ui.components.gift.first.entity.PopupInfoVoType
import com.yy.mobile.plugin.fennero.ui.components.rechargedialog.WebContainerComponent
import com.yy.mobile.plugin.fennero.ui.components.voicechanger.VoiceChangerPopupComponent
import com.yy.mobile.plugin.fennero.ui.presenter.DreamerNoLivingManager
import com.yy.mobile.util.ImageCacheUtils
import com.yy.mobile.util.ActivityUtil
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.peiwan.baseui.mvp.BasePresenter
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.MultiFlavorNickUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import org.json.JSONObject
import java.lang.ref.WeakReference

class ChannelCompatPresenter(
    val component: ChannelCompatComponent,
) : BasePresenter<ChannelCompatComponent>() {
    companion object {
        private const val TAG = "ChannelCompatPresent"
    }

    var curTopSid: Long = 0
    var curSubSid: Long = 0
    private var cachedChannelState: LanveBexManager? = null
    private var shareDisposable: Disposable? = null
    private var currentReportId: String? = null
    private val disposables: CompositeDisposable = CompositeDisposable()
    private val presenterHelper = DreamerNoLivingManager()
    private var enabled = false
    var dialog: DialogManager? = null

    override fun onDestroy() {
        super.onDestroy()
        Logger.debug(TAG, "onDestroy & dismissDialog")
        // Dismisses any open dialog, such as the kick-out dialog, so it does not outlive the
        // presenter.
        dialogManager?.dismissDialog()
        enabled = false
    }

    override fun onResume() {
        super.onResume()
        val channelInfoProvider = ServiceLocator.get(ChannelInfoProvider::class.java)
        // A kick-off event already held by the provider is handled again on every resume while it
        // stays non-null.
        channelInfoProvider?.fenneRoMultiKickOffEvent?.let {
            onFenneRoMultiKickOffEvent(it)
        }
    }

    override fun onEventBind() {
        super.onEventBind()
        // Created only while absent, so repeated binds reuse one instance. Unbind releases it but
        // keeps the reference.
        if (cachedChannelState == null) {
            cachedChannelState = LanveBexManager().apply { start() }
        }
        // The broadcast is registered on bind and unregistered in onEventUnBind, so the dialog can
        // only appear while events are bound.
        presenterHelper.registerKickOutVallaRex {
            dialogManager
                .showOkDialog(
                    "直播已结束",
                    "确定",
                    KickOutOkListener(this),
                )
        }
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        cachedChannelState?.release()
        // clear() disposes the pending subscriptions but leaves the container usable. Report
        // uploads after a rebind can still be added and cancelled.
        disposables.clear()
        currentReportId = null
        SharePluginManager.registerCallback { }
        presenterHelper.unregisterKickOutVallaRex()
    }

    @BusEvent(scheduler = 2)
    fun onChannelPlayZennoRioBtnClick(event: GameUiFromEventArgs) {
        Logger.debug(TAG, "onChannelPlayZennoRioBtnClick")
        // Bails out before the login check when the host activity is gone or inactive.
        if (component.activity == null || !ActivityUtil.isActive(component.activity)) {
            return
        }

        // The block runs only for a logged-in user. The activity is looked up again inside because
        // it may have changed by then.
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
        try {
            // A null content throws here, and malformed JSON throws below. Both end in the catch
            // and are only logged.
            val content = event.content!!
            val jsonObject = JSONObject(content)
            // Only uri 202 is turned into a gift-hall message. Any other uri is dropped silently.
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
                // A missing uid falls back to "0" and a missing nickExt to "". The nick itself may
                // still be null.
                val userInfoText = MultiFlavorNickUtils.getNickExtWithUid(userUid ?: "0", userNickExt ?: "", userNick)
                val recvUserInfoText =
                    MultiFlavorNickUtils.getNickExtWithUid(recvedUserUid ?: "0", recvedUserNickExt ?: "", recvedUserNick)
                val giftHallMsg = GiftHallMsg(userInfoText, recvUserInfoText, iconUrl ?: "", giftName ?: "")
                val msg =
                    ChannelMessage().apply {
                        this.data = giftHallMsg
                        type = 140
                    }
                Logger.debug(TAG, "showGiftHall giftHallMsg: $giftHallMsg")
                YYTaskExecutor.execute {
                    showGiftHall(msg)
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
        VoiceChangerPopupComponent.show(component.context, component.childFragmentManager)
    }

    @BusEvent(scheduler = 2)
    fun showFirstRechargeGiftDialog(args: ShowFirstRechargeGiftEvent) {
        val context = context ?: return
        val activity = FragmentHelper.findFragmentActivity(context)
        if (activity != null) {
            val manager = FragmentHelper.resolveFragmentManager(activity.supportFragmentManager)
            // An existing WebContainerComponent is shown again as it is. The event's flags are not
            // applied to it, and neither is the current package info.
            val fragment = manager.findFragmentByTag("WebContainerComponent")
            if (fragment != null && fragment is WebContainerComponent) {
                fragment.show(manager, "WebContainerComponent")
            } else {
                val packageInfo =
                    ServiceLocator.get(FirstRechargeGiftApi::class.java)?.firstRechargeGiftPackageInfoByCache
                val webComponent = WebContainerComponent()
                // Returning here also skips the Hideable.hide() call at the end. With no cached
                // package info, nothing is shown and nothing is hidden.
                if (packageInfo == null) {
                    return
                }
                webComponent.setWebList(packageInfo.popLink.link)
                // -1 is the index used when ignorePopIndex is set, or when no first-recharge tab
                // is found.
                var index = -1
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
        // Runs whenever a context exists, even if no FragmentActivity was found. It does not run
        // on the early returns above.
        ServiceLocator.get(Hideable::class.java)?.hide()
    }

    @BusEvent(scheduler = 2)
    fun showWebListRechargeGiftDialog(args: WebListRechargeEvent) {
        val context = context ?: return
        val activity = FragmentHelper.findFragmentActivity(context)
        if (activity != null) {
            val manager = FragmentHelper.resolveFragmentManager(activity.supportFragmentManager)
            // A reused fragment keeps its old web list. args.webList only reaches a newly created
            // component.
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

    fun upLoadShareReportIdIfNeed() {
        val reportId = ShareReportRecorder.getReportId()
        // A null or empty report id sends no request.
        if (!TextUtils.isEmpty(reportId)) {
            Logger.debug(TAG, "upLoadShareReportIdIfNeed() called reportId:$reportId")
            // Added to disposables so that unbinding cancels an in-flight report. Errors go to
            // RxJava's global error handler.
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
         * Holds the presenter weakly, so a late upload result does not keep it alive. Code 0
         * handles the URL, code 1 or a null response shows the failure toast, and any other code
         * shows nothing.
         */
        override fun accept(bs2Response: Bs2Response?) {
            Logger.debug(TAG, "uploadToBs2Observable accept: $bs2Response")
            val toast =
                if (bs2Response != null) {
                    when (bs2Response.code) {
                        0 -> {
                            // The local file is deleted on success even when the presenter is
                            // already gone. The URL is then simply not handled.
                            ImageCacheUtils.deleteFile(filePath)
                            env.get()?.let { presenter ->
                                presenter.handleBs2Url(bs2Response.response)
                            }
                            null
                        }

                        1 -> {
                            // The literal text is used when the presenter is gone or has no
                            // resources.
                            env.get()?.resources?.getString(R.string.compat_channel_on_fail_tips) ?: "上报失败"
                        }

                        else -> {
                            null
                        }
                    }
                } else {
                    env.get()?.resources?.getString(R.string.compat_channel_on_fail_tips) ?: "上报失败"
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
         * Every error shows the failure toast, using the literal text when the presenter or its
         * resources are unavailable.
         */
        override fun accept(throwable: Throwable?) {
            (
                env.get()?.let {
                    it.resources?.getString(R.string.compat_channel_on_fail_tips)
                } ?: "上报失败"
            ).let {
                ToastUtil.show(it)
            }
            Logger.debug(TAG, "uploadToBs2Observable error throwable:$throwable")
        }
    }
}
