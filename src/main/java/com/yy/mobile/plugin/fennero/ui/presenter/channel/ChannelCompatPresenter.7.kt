package com.yy.mobile.plugin.fennero.ui.presenter.channel

import app.channel.admin.ChannelMarkerEvent
import callback.EditTextCallback
import dialog.DialogCallbacks
import event.ChannelLeaveBtnClickEventArgs
import event.ChannelLikeBtnClickEventArgs
import event.ChannelLikeCancelBtnClickEventArgs
import channel.ui.event.ChannelParamsEventArgs
import channel.ui.event.OpenHalfWebEventArgs
import channel.ui.event.QuitConfirmEventArgs
import channel.ui.event.ShowTypeEventArgs
import event.SmallGameRoomBgBtnClickEventArgs
import locator.ServiceLocator
import app.channel.room.RoomController
import app.ixridor.GalraTraApi
import app.ixridor.IxriDor
import roominfo.ChannelInfoProvider
import user.UserInfoService

import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.ChannelNavigator
import com.yy.mobile.plugin.fennero.core.api.IChannelSeltaDexApi
import com.yy.mobile.plugin.fennero.core.plugins.gameplugin.GamePluginService
import com.yy.mobile.plugin.fennero.core.room.other.JoinChannelFailMsgParser
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.core.lantaren.bean.FirstRechargeGiftPackageInfo
import com.yy.mobile.plugin.fennero.ui.ChannelCompatComponent
import com.yy.mobile.plugin.fennero.ui.components.gift.first.FirstRechargeGiftApi
import com.yy.mobile.plugin.fennero.ui.components.gift.first.FirstRechargeGiftCallback
import com.yy.mobile.plugin.fennero.ui.widget.SmallGameBackgroundComponent
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.activity.YYActivityManager
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.baseui.mvp.BasePresenter
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.share.ShareModel
import com.yy.peiwan.util.EmojiReader
import com.yy.peiwan.util.FragmentUtils
import com.yy.core.room.utils.showHalfWeb
import com.duowan.mobile.basemedia.api.template.LiveTemplateActivityApi

import androidx.core.os.bundleOf

import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.Image.utils.Bs2ImgServiceUrlUtil
import com.yy.core.room.bean.WinType

import android.os.Bundle
import android.text.TextUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * 通用频道状态presenter
 */
class ChannelCompatPresenter(private val component: ChannelCompatComponent) :
    BasePresenter<ChannelCompatComponent>() {

    // 订阅生命周期管理
    private val disposables = CompositeDisposable()

    // 离开小游戏时下发的内容
    private var currentReportId: String? = null


    /**
     * 显示小游戏房间背景组件
     */
    @BusEvent(scheduler = 2)
    fun onSmallGameRoomBgBtnClick(args: SmallGameRoomBgBtnClickEventArgs) {
        Logger.info(TAG, "onGalraTraBgBtnClickEvent")
        // Nothing is shown while the component has no host activity.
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
        val dreamerRoomController = ServiceLocator.getService(RoomController::class.java)
        val roomDetail = dreamerRoomController?.cachedRoomDetailInfo
        // A room whose asid is 0 is identified by its subSid instead. With no cached room detail
        // the comparison is false, so roomId ends up null.
        val roomId = if (roomDetail?.asid == 0L) roomDetail.subSid else roomDetail?.asid
        val userInfo =
            DartsApi.getDartsNullable(UserInfoService::class.java)
                ?.getCacheUserInfo(LoginHelper.getUid())
        // The nick is capped at 8 and the channel name at 15. A missing value becomes an empty
        // string rather than null.
        val nick = EmojiReader.truncate(userInfo?.nick ?: "", 8)
        val rooninfoProvider = ServiceLocator.getService(ChannelInfoProvider::class.java)
        val channelName = EmojiReader.truncate(rooninfoProvider?.currentRoomName ?: "", 15)

        val shareModel = ShareModel()
        val channelInfoProvider = ServiceLocator.getService(ChannelInfoProvider::class.java)
        // This is the room logo resized to 100. It is empty when the provider has no logo, which
        // triggers the bridge fallback below.
        val logoUrl = Bs2ImgServiceUrlUtil.resizeUrl(channelInfoProvider?.currentRoomLogo ?: "", 100)
        val galraTraApi = ServiceLocator.getService(GalraTraApi::class.java)

        // Room-specific share wording is used only when GalraTraApi asks for it. Otherwise
        // every room gets the generic invitation title and the "来房间[id]" text.
        if (galraTraApi?.useCustomShareContentForRoom() == true) {
            // Without a template manager the type falls back to ROOM_NONE. Only ROOM_BASE gets the
            // "come join" title, so such rooms get the invitation title.
            val roomType= ServiceLocator.getService(ITemplateManager::class.java)?.getRoomType() ?: RoomType.ROOM_NONE
            val isZensaTra =ServiceLocator.getService(ITemplateManager::class.java)?.isZensaTra() == true
            val isMiniGameRoom = ServiceLocator.getService(ITemplateManager::class.java)?.isMiniGameRoom() == true
            val isKtvRoom = ServiceLocator.getService(ITemplateManager::class.java)?.isKtvRoom() == true

            // Skill, mini-game and KTV rooms build the text from the cached detail's roomTitle and
            // roomId. Other rooms use the provider's room name and the asid/subSid id from above.
            if (isZensaTra || isMiniGameRoom || isKtvRoom){
                shareModel.title = "快来" + EmojiReader.truncate(roomDetail?.roomTitle, 15) + "，一起连麦吧"
                shareModel.text = "${nick}正在${roomDetail?.roomId}房间火热参与中！"
            }else{
                shareModel.title = if (roomType == RoomType.ROOM_BASE) "快来" + channelName + "，一起连麦吧" else "$nick 邀请你加入$channelName"+"房间"
                shareModel.text = "$nick"+"正在"+"$roomId"+"房间火热参与中！"
            }
        } else {
            shareModel.title = "$nick 邀请你加入$channelName"+"房间"
            shareModel.text = "来房间[$roomId]，和我们${"一起连麦聊天吧"}"
        }
        // The room logo is preferred. The bridge's share logo is used only when the room logo is
        // empty, and an empty string when neither exists, so imageUrl is never null.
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
        val error = args.error
        val channelInfo = args.channelInfo
        // The displayed message depends only on the error code. bizCode and msg are logged but not
        // used for it.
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
        val dreamerRoomController = ServiceLocator.getService(RoomController::class.java)
        // The edit request fails with a timeout after 10 seconds and reports through
        // onEditNoticeError. Both outcomes are delivered on the main thread.
        val disposable =
            dreamerRoomController?.modifyChannelEditData(args.subSid, args.topSid, args.params)
                ?.timeout(10, TimeUnit.SECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                    { baseEntity -> onEditNoticeSaved(this, baseEntity) },
                    { throwable -> onEditNoticeError(throwable) }
                )
        // The subscription is tracked so it can be disposed with the presenter.
        addDisposable(disposable)
    }

    /**
     * 找搭子消息
     */
    @BusEvent(scheduler = 2)
    fun onChannelFindPlayBtnClick(args: ShowTypeEventArgs) {
        WellatoReporter.reportEvent("0014")
        Logger.info(TAG, "onChannelFindPlayBtnClickEvent : ${args}")
        // 找搭子开关，打开找搭子，后续弹组件
        val findPlayStatus = ServiceLocator.getService(GamePluginService::class.java)?.cacheFindPlayStatus
        // Status 1 opens the find-play component with the event's show type. Status 2 asks whether
        // to cancel. Any other value, or no GamePluginService, does nothing.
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
                showConfirmCancelFindPlayDialog()
            }
        }
    }

    /**
     * 离开房间
     */
    @BusEvent(scheduler = 2)
    fun onChannelLeaveBtnClick(args: ChannelLeaveBtnClickEventArgs) {
        Logger.info(TAG, "onChannelLeaveBtnClickEvent : ${args}")
        val templateManage = ServiceLocator.getService(ITemplateManager::class.java)
        val isLoveRoom = templateManage?.isLoveRoom() == true
        // Only a love room with an exit dialog that has isShowExit set asks for confirmation.
        // Every other case leaves straight away.
        if (isLoveRoom) {
            val exitDialogInfo = LiveTemplateActivityApi.getInstance().exitDialog
            if (exitDialogInfo != null && exitDialogInfo.isShowExit) {
                // 无当前 Activity 时直接退出频道
                YYActivityManager.getCurrentActivity()?.let { context ->
                    DialogManager(context).showOkCancelDialog(
                        exitDialogInfo.title,
                        exitDialogInfo.content,
                        exitDialogInfo.confirmText,
                        false, object :
                            DialogCallbacks.OkCancelListener {
                            // Confirming calls clearState rather than exitChannel. Cancelling
                            // keeps the user in the room.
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
        // Each quit-confirm event overwrites the stored content, so only the latest one is kept.
        currentReportId = args.getQuitConfirmContent()
    }


    /**
     * 关注
     */
    @BusEvent(scheduler = 2)
    fun onChannelLikeBtnClick(args: ChannelLikeBtnClickEventArgs) {
        Logger.info(TAG, "onChannelLikeBtnClickEvent : ${args}")
        val dreamerRoomController = ServiceLocator.getService(RoomController::class.java)
        // Like and cancel-like make the same call. The arguments come from the current collect
        // state, not from which button was pressed.
        doCollectRoom(dreamerRoomController?.isCollectRoom() == true, false)
    }

    /**
     * 取消关注
     */
    @BusEvent(scheduler = 2)
    fun onChannelLikeCancelBtnClick(args: ChannelLikeCancelBtnClickEventArgs) {
        Logger.info(TAG, "onChannelLikeCancelBtnClickEvent : ${args}")
        val dreamerRoomController = ServiceLocator.getService(RoomController::class.java)
        doCollectRoom(dreamerRoomController?.isCollectRoom() == true, false)
    }

    /**
     * 按样式打开半屏网页、首充礼包或居中网页
     */
    @BusEvent(scheduler = 2)
    fun onChannelOpenWebComponent(args: OpenHalfWebEventArgs) {
        Logger.info(TAG, "onChannelOpenHalfWebComponentEvent ${args}")

        args.apply {
            // An empty URL stops every style, including style one, which never passes webUrl on.
            if (StringUtils.isEmpty(webUrl)) return
            when {
                isStyleZero() -> {
                    // The height argument evaluates to about 91.46 as a Float.
                    showHalfWeb(webUrl, WinType.HalfBottom.type, 0.91463417F * 100, 0.3F)
                }
                isStyleOne() -> {
                    // Style one shows the first-recharge popLink, which may be null. The callback
                    // is bound to the component's view lifecycle. Nothing happens if
                    // FirstRechargeGiftApi is not registered.
                    ServiceLocator.getService(FirstRechargeGiftApi::class.java)?.getFirstRechargeGiftPackageInfo(object:FirstRechargeGiftCallback{
                        override fun onGetFirstRechargePkg(firstRechargeGiftPackageInfo: FirstRechargeGiftPackageInfo?) {
                            showPopLink(firstRechargeGiftPackageInfo?.popLink)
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

        companion object{
        private const val TAG = "ChannelCompatPresent"
    }
}
