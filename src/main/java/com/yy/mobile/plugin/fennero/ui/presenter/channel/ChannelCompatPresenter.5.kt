package com.yy.mobile.plugin.fennero.ui.presenter.channel

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import channel.ChannelCore
import chat.PrivateChatEntry
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.dreamer.privatechat.core.PrivateChat
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.baseroom.inter.ShareLinkType
import com.yy.mobile.plugin.fennero.core.password.InputPasswordDialogManager
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.core.lantaren.bean.PopLinkWithIndex
import com.yy.mobile.plugin.fennero.core.lantaren.eventargs.RoomUpdateLockStateEvenArgs
import com.yy.mobile.plugin.fennero.ui.ChannelCompatComponent
import com.yy.mobile.plugin.fennero.ui.components.rechargedialog.WebContainerComponent
import com.yy.mobile.ui.basicchanneltemplate.component.Component
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.mobile.ylink.bridge.coreapi.IBearMainApi
import com.yy.peiwan.baseui.mvp.BasePresenter
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import content.punish.LanveBexManager
import core.CoreManager
import dialog.listener.OkCancelDialogListener
import event.ChannelPrivateChatBtnClickEventArgs
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import roompassword.RoomPasswordCore
import share.ShareApi
import statistic.StatisticCore
import upload.Bs2UploadCore
import util.ActivityUtils
import java.lang.ref.WeakReference

/**
 * Presenter for ChannelCompatComponent that reports room shares, shows the centre web popup, locks
 * and unlocks the room with a password, uploads files and opens private chat.
 */
class ChannelCompatPresenter(private val component: ChannelCompatComponent) : BasePresenter<ChannelCompatComponent>() {
    /**
     * Only share reports are held here; the other requests go through addDisposable.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    /*当前的子频道sid*/
    var curSubSid: Long = 0L
        get() {
            LogInjectManager.info("Inject_ChannelCompatPresenter", "getCurSubSid")
            return field
        }

    /*当前的房间sid*/
    var curTopSid: Long = 0L
        get() {
            LogInjectManager.info("Inject_ChannelCompatPresenter", "getCurTopSid")
            return field
        }
    private var cachedChannelState: LanveBexManager? = null

    var dialog: DialogManager? = null
        get() {
            LogInjectManager.info("Inject_ChannelCompatPresenter", "getDialog")
            return field
        }
        private set

    private fun onUploadReportId(reportId: String, shareWay: Int) {
        LogInjectManager.info("Inject_ChannelCompatPresenter", "onUploadReportId", reportId, shareWay)
        Logger.info("ChannelCompatPresent", "onUploadReportId() called with: reportId = $reportId")
        val topSid = CoreManager.getCore(ChannelCore::class.java)?.currentTopSid ?: 0L
        val subSid = CoreManager.getCore(ChannelCore::class.java)?.currentSubSid ?: 0L
        // The room is sent as "top|sub", for example top 123 and sub 456 give "123|456". A missing
        // ChannelCore gives 0 for both. The ids come from ChannelCore, not from curTopSid or
        // curSubSid.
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
        val shareWay = getShareWay(platform)
        // A share way of zero or less is not reported.
        if (shareWay > 0) {
            onUploadReportId(reportId, shareWay)
        }
    }

    private fun showCenterWeb(popLink: PopLinkWithIndex?) {
        LogInjectManager.info("Inject_ChannelCompatPresenter", "showCenterWeb", popLink)
        if (popLink == null) {
            Logger.error("ChannelCompatPresent", "popLink is null")
            return
        }
        // Without a fragment manager the popup is skipped and only an error is logged.
        val manager = getFragmentManager()
        if (manager == null) {
            Logger.error("ChannelCompatPresent", "fragmentManager is null")
        } else {
            val fragment = manager.findFragmentByTag("WebContainerComponent")
            val webComponent: WebContainerComponent
            // An existing component found by tag is shown again as it is. popLink.link and the
            // other settings apply only to a newly created one.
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
     * Asks the user to confirm stopping the room publishing; CancelFindPlayDialogListener handles
     * the answer.
     */
    private fun showComfirmCancelFindPlayDialog() {
        LogInjectManager.info("Inject_ChannelCompatPresenter", "showComfirmCancelFindPlayDialog")
        WellatoReporter.report("0018")
        getLazyDialogManager().showOkCancelDialog("是否停止发布房间", true, CancelFindPlayDialogListener())
    }

    private fun showConfirmRoomUnlocked() {
        LogInjectManager.info("Inject_ChannelCompatPresenter", "showConfirmRoomUnlocked")
        Logger.info("ChannelCompatPresent", "showConfirmRoomUnlocked ")
        getLazyDialogManager().showOkCancelDialog("解除房间上锁", true, object : OkCancelDialogListener {
            override fun onCancel() {
                LogInjectManager.info("Inject_ChannelCompatPresenter\$showConfirmRoomUnlocked\$1", "onCancel")
            }

            override fun onOk() {
                LogInjectManager.info("Inject_ChannelCompatPresenter\$showConfirmRoomUnlocked\$1", "onOk")
                // Without a RoomPasswordCore the chain yields null and no request is made.
                addDisposable(CoreManager.getCore(RoomPasswordCore::class.java)
                        ?.reqSetRoomPassword("")
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe({ entity ->
                            LogInjectManager.info("Inject_ChannelCompatPresenter\$showConfirmRoomUnlocked\$1", "onOk\$lambda-0", entity)
                            if (entity != null && entity.isSuccess()) {
                                ToastUtil.show("已解锁")
                                // Posts the unlocked state so listeners can update their lock
                                // display.
                                EventBus.getDefault().post(RoomUpdateLockStateEvenArgs(false))
                            } else {
                                ToastUtil.show(entity.msg)
                            }
                            Logger.info("ChannelCompatPresent", "req cancel RoomPassword ok $entity")
                        }, { e ->
                            LogInjectManager.info("Inject_ChannelCompatPresenter\$showConfirmRoomUnlocked\$1", "onOk\$lambda-1", e)
                            // A failed request is only logged; no toast is shown.
                            Logger.error("ChannelCompatPresent", "req cancel RoomPassword error $e")
                        }))
            }
        })
    }

    private fun showSetRoomPasswordDialog() {
        LogInjectManager.info("Inject_ChannelCompatPresenter", "showSetRoomPasswordDialog")
        Logger.info("ChannelCompatPresent", "showSetRoomPasswordDialog ")
        InputPasswordDialogManager.showInputDialog("设置房间密码", getContext(), object : InputPasswordDialogManager.OnInputListener {
            override fun onCancel() {
                LogInjectManager.info("Inject_ChannelCompatPresenter\$showSetRoomPasswordDialog\$1", "onCancel")
            }

            override fun onOk(inputContext: String?, nDialog: Dialog?, nContext: Context?) {
                LogInjectManager.info("Inject_ChannelCompatPresenter\$showSetRoomPasswordDialog\$1", "onOk", inputContext, nDialog, nContext)
                // The dialog closes before the request, so it stays closed even if the request
                // fails.
                InputPasswordDialogManager.dismissDialog(nContext, nDialog)
                addDisposable(CoreManager.getCore(RoomPasswordCore::class.java)
                        ?.reqSetRoomPassword(inputContext!!)
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe({ entity ->
                            LogInjectManager.info("Inject_ChannelCompatPresenter\$showSetRoomPasswordDialog\$1", "onOk\$lambda-0", entity)
                            val text: String?
                            if (entity != null && entity.isSuccess()) {
                                WellatoReporter.reportWithExtras("0019")
                                // Posts the locked state only on success; a failure just shows the
                                // server message.
                                EventBus.getDefault().post(RoomUpdateLockStateEvenArgs(true))
                                text = "已上锁"
                            } else {
                                text = entity.msg
                            }
                            ToastUtil.show(text)
                            Logger.info("ChannelCompatPresent", "reqSetRoomPassword ok $entity")
                        }, { e ->
                            LogInjectManager.info("Inject_ChannelCompatPresenter\$showSetRoomPasswordDialog\$1", "onOk\$lambda-1", e)
                            // A failed request is only logged as a warning; no toast is shown.
                            Logger.warn("ChannelCompatPresent", "reqSetRoomPassword error $e")
                        }))
            }
        }, true)
    }

    private fun toUploadBs2(filePath: String, type: Int, scene: Int) {
        LogInjectManager.info("Inject_ChannelCompatPresenter", "toUploadBs2", filePath, type, scene)
        // onTerminateDetach drops the upstream and downstream references on termination or
        // dispose. Together with the weak references, this keeps a finished upload from holding
        // the presenter.
        addDisposable(CoreManager.getCore(Bs2UploadCore::class.java)
                ?.uploadToBs2Observable(filePath, type, scene)
                ?.onTerminateDetach()
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(Bs2UploadSubscriber(filePath, this, WeakReference(this)),
                        object : ThrowableConsumer(WeakReference(this@ChannelCompatPresenter)) {
                            override fun accept(t: Throwable?) {
                                LogInjectManager.info("Inject_ChannelCompatPresenter\$toUploadBs2\$2", "accept", t)
                                // This runs before the base handler, so the presenter is updated
                                // even if super.accept throws.
                                setEnabled(this@ChannelCompatPresenter, false)
                                super.accept(t)
                            }
                        }))
    }

    private fun getContext(): Context? {
        LogInjectManager.info("Inject_ChannelCompatPresenter", "getContext")
        // This assumes the component is a Component; any other type throws ClassCastException. The
        // activity may be null.
        return (component as Component<*>).activity
    }

    @BusEvent(scheduler = 2)
    fun onChannelPrivateChatBtnClickEvent(args: ChannelPrivateChatBtnClickEventArgs) {
        LogInjectManager.info("Inject_ChannelCompatPresenter", "onChannelPrivateChatBtnClickEvent", args)
        Logger.info("ChannelCompatPresent", "onChannelPrivateChatBtnClickEvent")
        // This uses the currently visible activity, which may not be the component's own activity.
        val currentVisibleActivity = CoreApiManager.getInstance().getApi(IBearMainApi::class.java).currentVisibleActivity
        val fragmentActivity = ActivityUtils.toFragmentActivity(currentVisibleActivity)
        // If the visible activity is not a FragmentActivity, no chat opens and no statistic is
        // sent.
        if (fragmentActivity != null) {
            val bundle = Bundle()
            bundle.putLong("extra_uid", args.uid)
            PrivateChat.showPrivateChatComponent(fragmentActivity, fragmentActivity.supportFragmentManager, bundle)
            // cntn_type is "2" for a SECONDARY source and "1" for any other source.
            val map = mutableMapOf("cntn_type" to if (args.source == PrivateChatEntry.Source.SECONDARY) "2" else "1")
            // Common params are added after cntn_type, so a common param with the same key
            // overwrites it.
            map.putAll(WellatoReporter.getCommonParams())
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
}
