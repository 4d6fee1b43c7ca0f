package com.yy.mobile.plugin.fennero.ui.presenter.channel

import app.channel.admin.ChannelTemplateIdChangeEventArgs
import app.channel.admin.TextWithUid
import app.ixridor.IxriDor
import app.channel.room.RoomController
import app.room.api.LantaRenService
import app.room.event.GameInfoHolder
import channel.ui.event.ReportBtnClickEventArgs
import channel.ui.event.ReservedEventArgsJ
import channel.ui.event.ReservedEventArgsK
import channel.ui.event.ReservedEventArgsL
import channel.ui.event.ReservedEventArgsM
import channel.ui.event.ReservedEventArgsN
import channel.ui.event.TypeSourceArgs
import kickoff.MultiKickOffEvent
import joinchannel.RequestJoinChannelArgs
import leavechannel.LeaveChannelEvent
import response.BsUploadResponse
import share.DialogManager
import dialog.DialogCallbacks
import webapi.CameraTakePhotoApi
import service.ServiceLocator
import user.ChannelInfoProvider
import android.os.Bundle
import android.view.Gravity
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.common.javascript.LocationParams
import com.yy.core.channel.ChannelInfo
import com.yy.core.channel.ChannelState
import com.yy.core.channel.event.ChannelComponentShowChatInputEventArgs
import com.yy.core.room.protocol.BaseEntity
import com.yy.dreamer.webview.WebDialogHelper
import com.yy.mobile.dreamer.baseapi.common.MaskType
import com.yy.mobile.dreamer.baseapi.common.PlatformUtil
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.room.other.JoinChannelFailMsgParser
import com.yy.mobile.plugin.fennero.core.utils.ChannelUrlProvider
import com.yy.mobile.plugin.fennero.ui.ChannelCompatComponent
import com.yy.mobile.plugin.fennero.ui.components.channelchat.ChannelChatEmotionComponent
import com.yy.mobile.plugin.fennero.ui.widget.ChannelAIBackgroundComponent
import com.yy.mobile.plugin.fennero.ui.widget.ChannelAISpeakComponent
import com.yy.mobile.plugin.fennero.ui.widget.ChannelAiMusicComponent
import com.yy.mobile.ui.basicchanneltemplate.component.Component
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.peiwan.baseui.mvp.BasePresenter
import com.yy.peiwan.util.FragmentUtils2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.net.URLEncoder

 /**
  * Presenter that receives channel UI bus events and turns them into dialogs, web pages, fragments
  * and room requests. Every handler except the share button is registered with scheduler 2; the
  * share handler uses 3.
  */
 class ChannelCompatPresenter(val component: ChannelCompatComponent) : BasePresenter<ChannelCompatComponent>()  {
    // ==================== 属性 ====================

    // 分享回调
    private var shareDisposable: Disposable? = null

    private var enabled:Boolean = false


    // ==================== 事件处理 ====================
    /**
     * 举报按钮点击事件
     */
    @BusEvent(scheduler = 2)
    fun onAlbeTroBtnClickEvent(args: ReportBtnClickEventArgs) {
        Logger.info("ChannelCompatPresent", "onAlbeTroBtnClickEvent : $args")
        //存在交友房业务分离的情况，此功能已移动到交友插件中
        if (ServiceLocator.get(ITemplateManager::class.java)?.isLoveRoom()==true
            && PlatformUtil.getMaskType() == MaskType.YY){
            // In a love room under the YY mask, reporting is handled outside this presenter, so
            // none of the paths below run.
            Logger.info("ChannelCompatPresent", "交给交友插件实现，调用手Y宿主举报")
            return
        }
        // Type 1 means the report came from the user card. Under the ZW mask such reports skip the
        // web page and go to the dialog or legacy flow.
        if (args.component1() == 1 && PlatformUtil.getMaskType() != MaskType.ZW){
            Logger.info("ChannelCompatPresent", "来自资料卡的举报，使用新的web举报")
            // A missing target uid becomes 0 in the report URL.
            val reportUid = args.component2()?:0L
            val queryParams = args.getQueryParamsOrEmpty()
            val url = UserCardReportWebUrlBuilder.buildUrl(
                baseUrl = ChannelUrlProvider.URL_REPORT_WEB_URL,
                appId = ServiceLocator.get(IxriDor::class.java)?.getMediaAppidForUserCardReport() ?: 0L,
                targetUid = reportUid,
                queryParams = queryParams
            )
            Logger.info(
                "ChannelCompatPresent",
                "onAlbeTroBtnClickEvent reportUid=$reportUid sid=${queryParams["sid"] ?: ""} ssid=${queryParams["ssid"] ?: ""} urlContainsSid=${url.contains("sid=")}"
            )
            // 没有可用的 Context 时继续走传统举报流程
            getContext()?.let {
                // The web report opens only when a Context exists. Without one, control falls
                // through to the dialog and legacy report below.
                ServiceLocator.get(CameraTakePhotoApi::class.java)?.openDialogWebActivity(it, url, LocationParams().apply {
                    setActKey(url)
                    setGravity(Gravity.BOTTOM)
                } ,false)
                // Returning here keeps the legacy report from firing as well.
                return
            }
        }
        // When the event opens its own dialog nothing else is done. Otherwise the legacy report
        // runs with 3 for user-card reports and 6 for the rest.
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
        // Nothing is shown when the component has no activity. The tag names the fragment in the
        // activity's fragment manager.
        val ctx = (component as Component).getActivity() ?: return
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
        val ctx = (component as Component).getActivity() ?: return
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
        val ctx = (component as Component).getActivity() ?: return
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
        if ((component as Component).getActivity() == null) {
            return
        }
        val info = ServiceLocator.get(RoomController::class.java)?.cachedRoomDetailInfo
        var appUrl: String? = info?.roomBg?.appUrl
        // A null or empty background URL becomes "" and is not encoded. Any other value is
        // URL-encoded because it is placed inside the page URL. For example "a b&c" becomes
        // "a+b%26c".
        if (appUrl.isNullOrEmpty()) {
            appUrl = ""
        } else {
            appUrl = URLEncoder.encode(appUrl, "UTF-8")
        }
        // 参数依次为：房间id、编码后的背景地址、背景id（无则为 -1）
        val url = String.format(
            ChannelUrlProvider.URL_ROOM_BACKGROUND_PAGE,
            info?.roomId,
            appUrl,
            info?.roomBg?.id ?: -1L
        )
        // The dialog is built from getContext(), which can be null, so the listener is attached
        // only when a dialog was returned.
        val webDialog = WebDialogHelper.show(getContext(), url, "haf_window_params", LocationParams().apply {
            setActUrl(url)
            setActKey(url)
            setDimAmount(0.3f)
        })

        webDialog?.injectWebViewLifecycleListener(RoomBackgroundWebViewLifecycleListener())
    }

    /**
     * 语音房操作 换锁
     */
    @BusEvent(scheduler = 2)
    fun onGalraTraLockBtnClickEvent(args: ReservedEventArgsN) {
        Logger.info("ChannelCompatPresent", "onGalraTraLockBtnClickEvent : $args")
        // A missing LantaRenService counts as unlocked.
        if (ServiceLocator.get(LantaRenService::class.java)?.isRoomLock == true) {
            showConfirmRoomUnlocked()
        } else {
            showRoomUnlockedState()
        }
    }

    /**
     * 分享按钮点击事件
     */
    @BusEvent(scheduler = 3)
    fun onChannelShareBtnClickEvent(args: TypeSourceArgs) {
        Logger.info("ChannelCompatPresent", "onChannelShareBtnClickEvent : $args")
        // This is true only when the template manager reports a skill, KTV or mini-game room. A
        // missing manager gives false.
        val isNorreLor  =ServiceLocator.get(ITemplateManager::class.java)?.isZensaTra()==true
                            || ServiceLocator.get(ITemplateManager::class.java)?.isKtvRoom()==true
                            || ServiceLocator.get(ITemplateManager::class.java)?.isMiniGameRoom()==true
        // Without a DialogManager no share is attempted and nothing is subscribed.
        ServiceLocator.get(DialogManager::class.java)?.let { mgr ->
            // 构建观察者链
            val observable = mgr
                .buildShareObservable(isNorreLor, "shareRoom")
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())

            // 订阅并分享
            observable?.let {
                    // The share data is built on the io scheduler, while performShare and the
                    // error dialog run on the main thread.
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
                        // The subscription is kept and also registered with the presenter, so
                        // disposing the presenter cancels a share still in flight.
                        shareDisposable = it
                        addDisposable(it)
                    }
        }
    }

    @BusEvent(scheduler = 2)
    fun onChannelShowChatInputEvent(args: ChannelComponentShowChatInputEventArgs){
        Logger.info("ChannelCompatPresent","onChannelShowChatInputEventArgs args: $args")
        val ct = (component as Component).getActivity() ?: return
        val fm = ct.supportFragmentManager
        val bundle = Bundle()
        // The event args are handed to the chat emotion fragment through the Bundle, so they must
        // stay Serializable.
        bundle.putSerializable("KEY_SHOW_INPUT_EVENT", args)
        FragmentUtils2.showFragmentWithArgs(ct, fm, bundle, ChannelChatEmotionComponent::class.java, "BaseChannelChatEmotionComponent")
    }

    /**
     * 频道切换玩法收到的通知事件
     */
    @BusEvent(scheduler = 2)
    fun onChannelTemplateIdChangeEvent(args: ChannelTemplateIdChangeEventArgs){
        Logger.info("ChannelCompatPresent", "onChannelTemplateIdChangeEvent args=$args")
        // Handling is postponed by 1500 ms. The task keeps this presenter referenced until it
        // runs.
        YYTaskExecutor.executeDelayed({
            onChannelTemplateIdChanged(this,args)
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
        // The session ids are logged only when the event carries a session source.
        if (et.sessionSource != null) {
            Logger.w(
                "ChannelCompatPresent",
                "onKickMulti 进频道时收到其他客户端同一用户也在频道的通知 sid =%d,subSic=%d ",
                et.sessionSource!!.topSid,
                et.sessionSource!!.subSid
            )
        }
        // The pending kick-off state is reset before the channel state is checked, so it is
        // cleared whether or not the dialog appears.
        ServiceLocator.get(ChannelInfoProvider::class.java)
            ?.resetFenneRoMultiKickOffEvent()

        //如果进频道成功了，就不应该弹这个面板了。否则会和当前频道重叠
        if (ServiceLocator.get(ChannelInfoProvider::class.java)?.getChannelState() ==
            ChannelState.No_Channel) {
            // Shown only while not in any channel, so it cannot overlap a channel that was already
            // joined. The false argument is passed to the dialog call.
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
                                        + " ;et.sid = " + et.sessionSource!!.subSid
                            )
                            // Fallback chain for the target channel: use the cached channel info
                            // first, then the current sids when its topSid is 0, then refresh and
                            // read again when that is still 0.
                            if (info.topSid == 0L) {
                                etSid = getCurTopSid()
                                etSubSid = getCurSubSid()
                            }
                            if (etSid == 0L) {
                                updateChannelInfo()
                                etSid = getCurTopSid()
                                etSubSid = getCurSubSid()
                            }
                            // Joins with the resolved sids and forwards the original session
                            // source from the event.
                            ServiceLocator.get(ChannelInfoProvider::class.java)!!.joinChannelByKickMulti(
                                etSid,
                                etSubSid,
                                et.sessionSource,
                            )
                        }
                    }

                    override fun onCancel() {
                        // The pending work is triggered only while the activity is still valid.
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
        // A missing ChannelInfoProvider sends 0 for both sids.
        val currentTopSid = ServiceLocator.get(ChannelInfoProvider::class.java)?.getCurrentTopSid() ?: 0L
        val currentSubSid = ServiceLocator.get(ChannelInfoProvider::class.java)?.getCurrentSubSid() ?: 0L
        val mapOf = mapOf("gameId" to args.gameInfo.getGameId())

        // Success and failure results are ignored. onTerminateDetach drops references to the
        // callbacks once the stream ends.
        val  target = ServiceLocator.get(RoomController::class.java)?.modifyChannelEditData(currentTopSid, currentSubSid, mapOf)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.onTerminateDetach()
            ?.subscribe(
                { result: BaseEntity ->
                },
                { e: Throwable? ->
                },
            )
        // The subscription is registered with the presenter so it is cancelled with it. It is null
        // when RoomController is missing.
        addDisposable(target)
    }


    /**
     * 离开频道事件
     */
    @BusEvent(scheduler = 2)
     fun onLeaveChannel(args: LeaveChannelEvent){
        // Cleared whenever the channel is left.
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
        val curResponse = args.error
        val curInfo = args.info
        val errorMsg = JoinChannelFailMsgParser.getJoinChannelFailMsg(curResponse.code)
        Logger.info(
            "ChannelCompatPresent", "onRequestJoinChannel error code:"
                    + curResponse.code + " ,bizCode:"
                    + curResponse.bizCode + ", msg:" + curResponse.msg
                    + ", errorMsg:" + errorMsg + ", infodddddd:" + curInfo
        )
            // The join arguments are reset only after the error has been handled, so the handler
            // sees the current args.
            handleJoinChannelError(curResponse, curInfo, errorMsg, false)
        //重置下
        ServiceLocator.get(ChannelInfoProvider::class.java)?.resetChannelRequestJoinChannelArgs()
    }

}
