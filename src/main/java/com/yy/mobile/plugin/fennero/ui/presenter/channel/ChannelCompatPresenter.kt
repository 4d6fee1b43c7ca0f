package com.yy.mobile.plugin.fennero.ui.presenter.channel

import android.annotation.SuppressLint
import android.os.Bundle
import callback.PresenterCallback
import channelinfo.ChannelInfoProvider
import channeljoin.ChannelJoiner
import channelstate.ChannelStateEventArgs
import collectevent.CancelCollectRoomEventArgs
import collectevent.CollectRoomEventArgs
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
import locator.ServiceLocator
import app.channel.room.RoomController
import roomapi.CommonAuthUnicastEventArgs
import app.ixridor.IxriDor
import share.ShareUrlProvider
import userinfo.UserInfoService

class ChannelCompatPresenter constructor(private val component: ChannelCompatComponent) : BasePresenter<ChannelCompatComponent>() {

    private var lastTopSid: Long = 0L
    private var lastSubSid: Long = 0L
    private var presenterCallback: PresenterCallback? = null
    private var activeDialogManager: DialogManager? = null
    private lateinit var eventBinder: EventBinder

    private val disposables = CompositeDisposable()
    private val presenterHelper = DreamerNoLivingManager()

    private var currentReportId: String? = null

    init {
        // Pending join arguments are consumed once at construction and then reset, so a later
        // presenter instance does not replay the same join request.
        ServiceLocator.get(ChannelInfoProvider::class.java)?.getChannelRequestJoinChannelArgs()
            ?.let { args ->

                onRequestJoinChannel(args)

                ServiceLocator.get(ChannelInfoProvider::class.java)?.resetChannelRequestJoinChannelArgs()
            }
    }

    /**
     * Lazy, so `context` is read on first use rather than during construction.
     */
    private val mDialogManager by lazy { DialogManager(context) }

    // ======================== 分享相关业务 ================================

    private var shareDisposable: Disposable? = null

    /**
     * 切换模板
     */
    private fun changeTemplateIfNeed(channelTemplateId: String, topSid: Long, subSid: Long) {
        LogInjectManager.info("Inject_ChannelCompatPresenter", arrayOf<Any?>("changeTemplateIfNeed", channelTemplateId, topSid, subSid))

        val curTemplateId =
            ServiceLocator.get(ChannelJoiner::class.java)?.getTemplateId() ?: ""
        // 当前模板被修改
        val curChannelType = ChannelConvert.getPluginChannelType(curTemplateId)
        val newChannelType = ChannelConvert.getPluginChannelType(channelTemplateId)

        val curTopSid = ServiceLocator.get(RoomController::class.java)?.getRoomTopSid() ?: 0L
        val curSubSid = ServiceLocator.get(RoomController::class.java)?.getRoomSubSid() ?: 0L

        Logger.info(TAG, "changeTemplateIfNeed curChannelType=$curChannelType newChannelType=$newChannelType")
        // A switch happens only when the new template is for the room already open but maps to a
        // different plugin channel type. A different room, or the same type, leaves the page as
        // is.
        if (curTopSid == topSid && curSubSid == subSid && curChannelType != newChannelType) {
            ToastUtil.show("当前模板发生变更，正在切换中...")

            // With no context the toast is still shown but no navigation happens.
            context?.let {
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
        LogInjectManager.info("Inject_ChannelCompatPresenter", arrayOf<Any?>("clickShare", extra, norreLorTokenData))
        val shareModelCallback =
            CoreApiManager.getInstance().getApi(IGalraTraApi::class.java).getChannelShareModelCallback()
        // Report id is the cached user's yyno, or "00" when no cached info exists, plus the
        // current millis. For example, yyno 123 at 1000 ms gives "123_1000".
        val reportId = "${ServiceLocator.get(UserInfoService::class.java)?.getCacheUserInfo(LoginHelper.getCurrentUid())?.yyno ?: "00"}_${System.currentTimeMillis()}"
        // 分享链接
        val originShareUrl =
            norreLorTokenData?.url ?: ServiceLocator.get(ShareUrlProvider::class.java)?.originShareUrl() ?: ""
        Logger.info(TAG, "originShareUrl: $originShareUrl")
        // A model from the room API callback takes precedence. Otherwise one is built from the
        // token URL, falling back to the provider URL.
        val shareModel = shareModelCallback?.getShareModel(reportId) ?: buildShareModel(originShareUrl)
        val manager = fragmentManager

        // The share dialog needs a fragment manager. Without one the user only gets a retry toast.
        if (manager != null) {
            showShareDialog(manager, shareModel, reportId, extra)
        } else {
            Logger.error(TAG, "error shareModel $shareModel , fragmentManager $manager")
            ToastUtil.show("分享遇到小问题，请重试一下吧~")
        }
    }

    // ======================= 其他业务 =================================

    /**
     * 关闭页面
     */
    private fun closeActivity() {
        LogInjectManager.info("Inject_ChannelCompatPresenter", arrayOf<Any?>("closeActivity"))
        // The dialog is dismissed before finishing so its window is not left on a finishing
        // activity.
        dialogManager?.dismissDialog()
        (component as Component).activity?.finish()
    }

    private var mEnabled: Boolean = false

    // ===================== 收藏房间 ==============================

    /**
     * 收藏房间
     */
    private fun doCollectRoom(cancel: Boolean, needSendMessage: Boolean) {
        LogInjectManager.info("Inject_ChannelCompatPresenter", arrayOf<Any?>("doCollectRoom", cancel, needSendMessage))
        val topSid = ServiceLocator.get(RoomController::class.java)?.getRoomTopSid() ?: 0L
        val subSid = ServiceLocator.get(RoomController::class.java)?.getRoomSubSid() ?: 0L
        // `d` is null when no RoomController is registered, since the whole chain is null-safe.
        val d = if (cancel) {
            // 取消收藏
            ServiceLocator.get(RoomController::class.java)
                ?.cancelCollectRoom(topSid, subSid)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({

                    Logger.info(TAG, "cancelCollectRoom success : $it")

                    val resultStrId = if (it.isSuccess) {
                        // Local collect status changes only on a successful result, and before the
                        // event is posted, so listeners read the new status.
                        ServiceLocator.get(RoomController::class.java)?.setRoomCollectStatus(false)
                        EventBus.getDefault().post(CancelCollectRoomEventArgs())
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
            // Both events are reported before the request, so they count attempts whether or not
            // the collect succeeds.
            WellatoReporter.reportEvent("0011")
            WellatoReporter.reportEvent("0006")
            // 收藏
            ServiceLocator.get(RoomController::class.java)
                ?.collectRoom(topSid, subSid)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({

                    Logger.info(TAG, "collectRoom success : $it")

                    /* 根据结果 弹出toast 提示用户 */
                    if (it.isSuccess) {
                        ServiceLocator.get(RoomController::class.java)?.setRoomCollectStatus(true)
                        EventBus.getDefault().post(CollectRoomEventArgs())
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

                    // Room info is refreshed whenever needSendMessage is set, even if the collect
                    // failed. It is not refreshed on the error path.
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
        LogInjectManager.info("Inject_ChannelCompatPresenter", arrayOf<Any?>("doReportChannelMessasge", content, uid))
        // The subscription result is not kept. ReportMessageSubscriber handles the outcome, which
        // is why CheckResult is suppressed.
        val eventArgs = SmartFlyper.getInstance().create(CommonAuthUnicastEventArgs::class.java)
        eventArgs.reportRoomPublicChat(uid, content, content)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ReportMessageSubscriber())
    }

    /**
     * shareLogoUrl is resolved once, when the companion is first initialized. If IxriDor is
     * absent then, it stays empty for the process.
     */
    companion object {

        private const val TAG = "ChannelCompatPresent"

        /** 分享logo地址 */
        @JvmField
        val shareLogoUrl: String = ServiceLocator.get(IxriDor::class.java)?.shareLogoUrl() ?: ""

    }

}
