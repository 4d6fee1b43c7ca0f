package com.yy.mobile.plugin.fennero.ui.presenter.channel

import ServiceLocator2.ServiceLocator
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import channel.ChannelInfoProvider
import channeljoin.ChannelJoiner
import collect.CollectRoomChangedEvent
import collect.CollectRoomRequestEvent
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.dispatcher.model.RoomDisplayType
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.minigame.MiniGameState
import com.yy.core.room.protocol.BaseEntity
import com.yy.dreamer.plugin.SharePluginManager
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.dreamer.baseapi.common.PlatformUtil
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.ChannelCompatComponent
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.baseui.mvp.BasePresenter
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.share.ShareModel
import dialoglistener.DialogListener
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.HashMap
import java.util.concurrent.TimeUnit
import ktv.EventRegistry
import minigame.MiniGameManager
import app.channel.room.RoomController
import app.ixridor.GalraTraApi
import app.ixridor.IxriDor
import app.seat.RoomSeatManager

class ChannelCompatPresenter(private val component: ChannelCompatComponent) : BasePresenter<ChannelCompatComponent>() {

    private var curTopSid = 0L
    private var curSubSid = 0L
    private var currentReportId: String? = null

    /**
     * Runs exit checks in a fixed order: mini-game, team leader, KTV, then follow or collect
     * prompts. The first one that applies shows a dialog and returns. Only if none applies, or the
     * prompt step is skipped, does the room close at once through leaveRoom.
     */
    private fun innerExitLive() {
        val displayType = ServiceLocator.get(ITemplateManager::class.java)?.getRoomDisplayType()
        val miniGameState = ServiceLocator.get(MiniGameManager::class.java)?.getCurrentPlayerGameState(LoginHelper.getUid())

        // The prompt appears only in PC_MINI_GAME display while the current user's own game state
        // is PLAYING.
        if (displayType == RoomDisplayType.PC_MINI_GAME && miniGameState == MiniGameState.PLAYING) {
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
            getLazyDialogManager().setOkCancelDialogContainer(true, "温馨提示", context?.getResources()?.getString(R.string.chapi_me_kh_team_leader_leave_chl)
                    ?: "", "确认并离开", "取消", true,
                    object : DialogListener.OkCancelListener() {
                        override fun onCancel() {
                            super.onCancel()
                        }

                        override fun onOk() {
                            // The team is dissolved before the room is refreshed, and only if the
                            // user confirms.
                            ServiceLocator.get(RoomController::class.java)?.dissolveMyCurrentKhTeam()
                            refreshRoom(this@ChannelCompatPresenter)
                        }
                    }, false, 17, null)
            return
        }
        val isKtvRoom = ServiceLocator.get(ITemplateManager::class.java).isKtvRoom()

        // Needs all three: a KTV room, the user in a seat, and a queued song. The anchor is warned
        // that singing stops, and others that their picked songs are cleared.
        if (isKtvRoom && DartsApi.getDartsNullable(RoomSeatManager::class.java)?.meInSeat() == true
                && ServiceLocator.get(EventRegistry::class.java).isHasKtvSingSong()) {
            DialogManager(context).showConfirmDialog(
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

        // Follow or collect prompts are shown only to a non-owner, in a room not already
        // collected, not already followed in a PC, PC chat or basic room, and not to a manager in
        // a UGC room. Everyone else falls through to leaveRoom below.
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
            if (ServiceLocator.get(ITemplateManager::class.java)?.isElvoDex() == true ||
                    ServiceLocator.get(ITemplateManager::class.java)?.isDorlaNia() == true
                    || ServiceLocator.get(ITemplateManager::class.java)?.isSyroVioRoom() == true) {
                DartsApi.getDartsNullable(IxriDor::class.java)?.showFocusBeforeLeaveRoom({
                    refreshRoom(this@ChannelCompatPresenter)
                }) { }
                return
            }
            if (ServiceLocator.get(ITemplateManager::class.java)?.isLoveRoom() == true) {
                val action = ServiceLocator.get(RoomController::class.java)?.getLeftTopBtnLabel()
                Logger.info("ChannelCompatPresent", "action = $action")
                // The label chooses between a collect prompt and a follow prompt. Any other label,
                // including null, falls through to leaveRoom.
                when (action) {
                    "订阅" -> {
                        DartsApi.getDartsNullable(IxriDor::class.java)?.showCollectBeforeLeaveRoom({
                            refreshRoom(this@ChannelCompatPresenter)
                        }) {
                            // Runs after the user chooses to collect. It subscribes to
                            // CollectRoomChangedEvent before posting the request so the reply
                            // cannot be missed. After a 500 ms delay it refreshes on the main
                            // thread, and it refreshes on error too, so the exit still goes ahead.
                            val disposable = EventBus.getDefault()
                                    .observe(CollectRoomChangedEvent::class.java)
                                    .delay(500, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({
                                        refreshRoom(this)
                                    }, {
                                        refreshRoom(this)
                                    })
                            // Ties the subscription to this presenter so it is disposed along with
                            // it.
                            addDisposable(this@ChannelCompatPresenter, disposable)
                            // Posted only after the observer above is subscribed.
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

    private fun innerShare(
            fragmentManager: FragmentManager?,
            shareModel: ShareModel?,
            reportId: String?,
            ext: Bundle? = null) {
        Logger.info("ChannelCompatPresent", "innerShare: shareModel: $shareModel, reportId: $reportId")
        SharePluginManager.withSharePlugin {
            // Every result is only logged here. COPY is logged as a success.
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

    private fun joinChannel(password: String?, extendInfo: HashMap<String, String>?, topSid: Long, subSid: Long) {
        var topSid = topSid
        var subSid = subSid
        Logger.info("ChannelCompatPresent", "joinChannel topSid = $topSid , subSid = $subSid")
        // A stored sub channel id that is not zero overrides the arguments. For example, a call
        // with (100, 200) while curTopSid/curSubSid hold (300, 400) joins 300/400.
        if (curSubSid != 0L && curSubSid != 0L) {
            topSid = curTopSid
            subSid = curSubSid
        }
        // A top channel id of zero means there is nothing to join, so no join request is sent.
        if (topSid == 0L) {
            Logger.warn("ChannelCompatPresent", "joinChannel null return")
            return
        }

        ServiceLocator.get(ChannelJoiner::class.java)?.joinChannel(topSid, subSid, password, ChannelApi.Factory.get().getTemplateId(), extendInfo)
    }

    private fun leaveRoom() {
        Logger.info("ChannelCompatPresent", "leaveRoom call")
        // The channel is left before the component finishes, so leaving is requested while the UI
        // still exists.
        ServiceLocator.get(ChannelInfoProvider::class.java)?.leaveChannel()
        component.realFinish()
    }

    private fun onSaveRoomInfoResult(entity: BaseEntity) {
        Logger.info("ChannelCompatPresent", "saveRoomInfo result:$entity")
        // On success it reports the event and shows the server message, or the save_success text
        // when that message is empty. On failure it shows the server message unchanged.
        val msg = if (entity.isSuccess()) {
            WellatoReporter.reportEvent("10706", "0004", WellatoReporter.getRoomProperties())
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

    private fun addFocusBroadcastMessage(message: ChannelMessage) {
        CoreApiManager.getInstance().getApi(IChannelChatApi::class.java).addChannelMessage(message)
    }

    companion object
}
