package com.yy.mobile.plugin.fennero.core.baseroom

import focusevent.FocusRoomStatusEvent
import baseroomapi.ChannelUserPolicy
import roomswitch.RoomSwitchType
import roomevent.OpenGameEvent
import roomevent.OpenWebEvent
import roomevent.LaunchGameEvent
import roomevent.ChannelEvents
import chatevent.ChatMessageEvent
import quadelio.QuadeLioArgs
import quadelio.QuadeLioManager
import arrivalevent.UserArrivalEvent
import servicelocator.ServiceLocator
import channelmanager.ChannelManagerService
import channelservice.ChannelService
import followevent.FollowStatusChangedEvent
import com.duowan.mobile.dispatcher.ActionClickCallback
import com.duowan.mobile.dispatcher.model.RoomType
import com.duowan.mobile.dispatcher.model.RoomInfo
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventCompat
import com.yy.core.base.BaseCore
import com.yy.core.ent.peiwan.function.RoomClientOnCloseChannelActivityArgs
import com.yy.core.focus.bean.FocusRoomStatusEntity
import com.yy.core.room.protocol.BaseEntity
import com.yy.dreamer.bean.ChannelExtParams
import com.yy.dreamer.bottomsheet.gamecenter.GameCenterService
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomPublicChatLoadedSampling
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ChatCustomMessageInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.FilterPublicChatAppIdInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryRoomCollectStatusInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagInfo
import com.yy.mobile.plugin.fennero.core.config.ChannelConfigApi
import com.yy.mobile.plugin.fennero.core.config.GameCenterConverter
import com.yy.mobile.plugin.fennero.core.newmessage.NewMessageService
import com.yy.mobile.plugin.fennero.core.plugins.switchplugin.SwitchPluginService
import com.yy.mobile.plugin.fennero.core.room.RoomSession
import com.yy.mobile.plugin.fennero.core.room.api.RoomChannelApi
import com.yy.mobile.nano.UserArrivalProto.UserEnterBroadcast
import com.yy.mobile.sdkwrapper.servicespi.SdkServiceProvider
import com.yy.mobile.util.ThrottleTimer
import com.yy.mobile.util.CollectionUtils
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.GlobleActivityManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref

@DartsRegister(dependent = ChannelUserPolicy::class, lazyLoad = false)
class BaseRoomCoreImpl : BaseCore(), ChannelUserPolicy, EventCompat,
    SdkServiceProvider, ActionClickCallback {
    private val galraTraHolder = MiniGameManager()

    private val throttler = ThrottleTimer(500L)
    private val lastUpdateTimes = ConcurrentHashMap<String, Long>()

    private var heartBeatDisposable: Disposable? = null


    //自动化行为
    private var autoLaunchJson: String? = null

    private var autoLaunchLoadType: Int? = null
    private var autoLaunchToastContext: String? = null
    private var enterScene: Int? = null
    private var inputEnabled = false

    // 房间关注状态
    private var focusRoomStatus: FocusRoomStatusEntity? = null

    private val disposables = CompositeDisposable()

    private var chatFilterAppIds: MutableList<String> = mutableListOf()

    private var cachedEnterBroadcasts: MutableList<UserEnterBroadcast> = mutableListOf()

    private fun executeAutoLaunchTask() {
        Logger.info(TAG, "executeAutoLaunchTask json=$autoLaunchJson")
        if (!CollectionUtils.isNullOrEmpty(autoLaunchJson)) {
            // Holder for the parsed params so the async switch-config success callback can still
            // read them after this method has returned.
            val ref = Ref.ObjectRef<ChannelExtParams?>()
            val channelExtParams: ChannelExtParams? = try {
                JsonParser.parseJsonObject(autoLaunchJson, ChannelExtParams::class.java)
            } catch (e: Exception) {
                Logger.error(TAG, "executeAutoLaunchTask Exception=$e")
                null
            }
            ref.element = channelExtParams

            if (channelExtParams != null) {
                val url = decodeUrlIfNeeded(channelExtParams.url)
                when (channelExtParams.type) {
                    // The auto-launch type maps to a web type: 2 gives half screen (0), 6 gives
                    // full screen (2), and 4 gives center (1).
                    2 -> {
                        Logger.debug(TAG, "executeAutoLaunchTask JUMP_HALF_WEB")
                        EventBus.getDefault()
                            .post(OpenWebEvent(type = 0, url = url))
                    }

                    6 -> {
                        Logger.debug(TAG, "executeAutoLaunchTask JUMP_FULL_SCREEN_WEB")
                        EventBus.getDefault()
                            .post(OpenWebEvent(type = 2, url = url))
                    }

                    3 -> {
                        Logger.debug(TAG, "executeAutoLaunchTask JUMP_GIFT_PANEL")
                        QuadeLioManager.show(
                            QuadeLioArgs(
                                commonTabId = channelExtParams.giftTabId,
                                targetUid = channelExtParams.giftTargetUid,
                                gift = channelExtParams.giftId
                            )
                        )
                    }

                    5 -> {
                        Logger.debug(
                            TAG,
                            "executeAutoLaunchTask JUMP_CHANGE_ROOM_TAG_GROUP_TYPE"
                        )
                        if (channelExtParams.gameId > 0) {
                            val currentTagInfo: ZWRoomTagInfo? = getCurrentCacheZWRoomTagInfo()

                            // Posts only when no tag is cached or the cached tag differs. gameId
                            // is compared after toInt(), so only its Int value counts.
                            if (currentTagInfo == null || currentTagInfo.roomTagId != channelExtParams.gameId.toInt()) {
                                EventBus.getDefault()
                                    .post(OpenGameEvent(gameId = channelExtParams.gameId))
                            }
                        }
                    }

                    1 -> {
                        // 打开游戏展示开关后启动游戏
                        if (channelExtParams.gameId > 0) {
                            val templateType =
                                DartsApi.getDartsNullable(
                                    ITemplateManager::class.java
                                ).roomType

                            // Games start only in a ROOM_BASE template. Any other room type gets a
                            // toast, and the switch is not modified.
                            if (templateType == RoomType.ROOM_BASE) {
                                ServiceLocator.with(SwitchPluginService::class.java)?.let {
                                    it.modifySwitchConfig(RoomSwitchType.GAME_DISPLAY.value, 1)
                                        ?.observeOn(AndroidSchedulers.mainThread())
                                        ?.subscribe(
                                            { onAutoLaunchSwitchConfigSuccess(ref, it) },
                                            { onAutoLaunchSwitchConfigError(it) })?.let {
                                            // Kept in disposables so the pending switch request
                                            // can be disposed together with the other
                                            // subscriptions.
                                            disposables.add(it)
                                        }
                                }
                            } else {
                                ToastUtil.showToast("当前房间类型不正确，无法启动云游戏")
                            }
                        }
                    }

                    4 -> {
                        Logger.debug(TAG, "executeAutoLaunchTask JUMP_CENTER_WEB")
                        EventBus.getDefault()
                            .post(OpenWebEvent(type = 1, url = channelExtParams.url))
                    }

                    7 -> {
                        // 更新入口参数
                        DartsApi.getDartsNullable(GameCenterService::class.java)
                            ?.updateSchemaLinkOpenEntryId(channelExtParams.entryId,
                                channelExtParams.entryParamsStr)
                    }

                    8 -> {
                        // 延迟发送功能节点事件
                        EventBus.getDefault()
                            .postDelayed(ChannelEvents.reqFunctionNodeEvent(4), 500L)
                    }

                    9 -> {
                        // 打开频道管理
                        YYTaskExecutor.postToMainThread {
                            DartsApi.getDartsNullable(ChannelManagerService::class.java)
                                ?.toChannelManager(GlobleActivityManager.lifeCallback.getTopActivity())
                        }
                    }
                }

                // Cleared only after a successful parse. When parsing fails, the string is kept
                // and is not cleared here.
                autoLaunchJson = ""
            }
        }

        Logger.info(
            TAG,
            "executeAutoLaunchTask: loadType: ${autoLaunchLoadType.toString()}, enterScene: ${enterScene.toString()}, watchword: ${PowerCorpsManager.get().getShareToken()}, attributionFrom: ${PowerCorpsManager.get().getShareFrom()}"
        )

        // The entry report and enterInRoom run on every call, even when there was no auto-launch
        // JSON or parsing failed.
        reportUserEnterOnce()

        PowerCorpsManager.get().enterInRoom()

        if (autoLaunchToastContext.isNullOrEmpty()) {
            //nothing to do
        } else {
            // Shown on the main thread. The field is cleared after showing, so a set message is
            // toasted once.
            YYTaskExecutor.postToMainThread {
                ToastUtil.showToast(autoLaunchToastContext!!)
                autoLaunchToastContext = null
            }
        }

        executeAutoLaunchActions()

        // Reset after the log line and the actions, so these values describe a single room entry
        // only.
        autoLaunchLoadType = null
        enterScene = null
    }

    /**
     * 获取历史消息
     */
    @Suppress("UNCHECKED_CAST")
    private fun fetchHistoryChannelMessage() {
        Logger.info(TAG, "fetchHistoryChannelMessage(isFetchHistoryMessage:${this.inputEnabled}) ReceiveChannelHistoryMsgEventArgs")

        // Once-flag: only the first call fetches history. Later calls return early while the flag
        // stays true.
        if (this.inputEnabled) {
            return
        }
        this.inputEnabled = true

        val statAddEvent =
            StatisticMonitorService.get(RoomPublicChatLoadedSampling::class.java) as RoomPublicChatLoadedSampling
        statAddEvent.addEvent("event4")

        // Requests 20 messages for the current top and sub channel.
        ServiceLocator.with(RoomChannelApi::class.java)
            ?.fetchHistoryChannelMessage(RoomSession.get().currentTopSid, RoomSession.get().currentSubSid, 20L, null)
    }

    /**
     * 根据新房间信息设置房间类型与身份
     */
    private fun handleNewRoomInfoLogic(newRoomInfo: RoomInfo) {
        // A null templateType is treated as 0 for both the heartbeat statistics and the display
        // type.
        val templateType = newRoomInfo.templateType ?: 0
        setUpChannelHeartStatistics(RoomType.fromValue(templateType))
        val type = GameCenterConverter.convertJsonToDisplayType(newRoomInfo.templateType
            ?: 0, newRoomInfo.entryId, true)
        ServiceLocator.with(ChannelConfigApi::class.java)?.getIdentity(type)
    }

    /**
     * 解析用户进房广播
     * 兼容实时广播和历史广播的缓存解析
     */
    private fun handleUserEnterBroadcastInfo(broadcast: UserEnterBroadcast?) {
        //解析实时广播
        if (broadcast != null) {
            Logger.info(TAG, "handleUserEnterBroadcastInfo parse real time")
            handleUserEnterBroadcast(
                broadcast.subSid,
                broadcast.userArrivalBroadcast.arrivalInfo.toList()
            )
            EventBus.getDefault().post(UserArrivalEvent(broadcast.userArrivalBroadcast))
        } else {
            //解析缓存广播
            if (cachedEnterBroadcasts.size > 0) {
                Logger.info(TAG, "handleUserEnterBroadcastInfo parse cacheList")
                // Cached broadcasts replay in insertion order. The cache is then cleared, so each
                // one is dispatched once.
                cachedEnterBroadcasts.forEach {
                    handleUserEnterBroadcast(
                        it.subSid,
                        it.userArrivalBroadcast.arrivalInfo.toList()
                    )
                    EventBus.getDefault().post(UserArrivalEvent(it.userArrivalBroadcast))
                }
                cachedEnterBroadcasts.clear()
            }
        }
    }

    private fun onFocusRoomSuccess(
        consumer: Consumer<Any?>?, focusRoom: Boolean, impl: BaseRoomCoreImpl,
        leaveRoom: Boolean, data: BaseEntity
    ) {
        Logger.info(TAG, "focusRoom success: data: $data")

        // The caller's consumer receives the raw result first, before any toast or state change,
        // whether or not it succeeded.
        consumer?.accept(data)

        if (data.isSuccess) {

            // 广播关注
            if (focusRoom) {
                EventBus.getDefault().post(FollowStatusChangedEvent())
                ToastUtil.showToast("关注成功")
            } else {
                ToastUtil.showToast("已取消关注")
            }
            // Status 1 means followed and 2 means unfollowed. The cached status and the broadcast
            // event use the same entity.
            val focusRoomStatusEntity =
                FocusRoomStatusEntity(if (focusRoom) 1 else 2)
            impl.focusRoomStatus = focusRoomStatusEntity
            // 广播关注状态
            EventBus.getDefault().post(FocusRoomStatusEvent(focusRoomStatusEntity))
        } else {
            // The server message is preferred. The fixed fallback text is used only when it is
            // null or empty.
            ToastUtil.showToast(if (CollectionUtils.isNullOrEmpty(data.msg))
                (if (focusRoom) "关注失败" else "取消关注失败")
            else data.msg)
        }

        // Leaving runs after the result has been handled, whether the follow request succeeded or
        // failed.
        if (leaveRoom) {
            Logger.info(TAG, "focusRoom LeaveRoom")
            ServiceLocator.with(ChannelService::class.java)?.leaveChannel()
            EventBus.getDefault().post(RoomClientOnCloseChannelActivityArgs())
        }
    }

    private fun onFocusRoomError(
        consumer: Consumer<Any?>?, focusRoom: Boolean, leaveRoom: Boolean, data: Throwable
    ) {
        Logger.debug(TAG, "focusRoom: error: $data")

        consumer?.accept(data)

        ToastUtil.showToast(if (focusRoom) "关注失败" else "取消关注失败")

        // Same leave path as the success handler, so a failed request still closes the room when
        // asked.
        if (leaveRoom) {
            Logger.info(TAG, "focusRoom LeaveRoom")
            ServiceLocator.with(ChannelService::class.java)?.leaveChannel()
            EventBus.getDefault().post(RoomClientOnCloseChannelActivityArgs())
        }
    }

    companion object {
        private const val TAG = "BaseRoomCoreImpl"

        /**
         * Static entry point that forwards to onRoomCollectStatusLoaded with the given instance.
         */
        @JvmStatic
        fun handleRoomCollectStatus(impl: BaseRoomCoreImpl, info: QueryRoomCollectStatusInfo) {
            return onRoomCollectStatusLoaded(impl, info)
        }

        private fun onModifySwitchConfigSuccess(
            ref: Ref.ObjectRef<ChannelExtParams?>,
            it: BaseEntity
        ) {
            Logger.info(TAG, "executeAutoLaunchTask modifySwitchConfig success = $it")

            // Relies on ref.element being non-null. Branch 1 subscribes only inside the non-null
            // params check, after ref.element was assigned.
            EventBus.getDefault()
                .post(LaunchGameEvent(ref.element!!.gameId, ref.element!!.gameUIFrom))
        }

        private fun onModifySwitchConfigError(it: Throwable) {
            Logger.warn(TAG, "executeAutoLaunchTask modifySwitchConfig error =$it")
        }

        private fun onFilterPublicChatAppIdsSuccess(
            impl: BaseRoomCoreImpl,
            it: FilterPublicChatAppIdInfo
        ) {
            Logger.debug(
                TAG,
                "getFilterPublicChatAppIds success : $it"
            )

            // The filter list is replaced only on success with a non-null list. Otherwise the
            // previous ids stay. An empty list clears it.
            if (it.isSuccess && it.data != null && it.data!!.udbAppidList != null) {
                impl.chatFilterAppIds.clear()
                impl.chatFilterAppIds.addAll(it.data!!.udbAppidList!!)
            }
        }

        private fun onFilterPublicChatAppIdsError(it: Throwable) {
            Logger.warn(TAG, "getFilterPublicChatAppIds error=$it")
        }

        private fun onChatCustomMessage(it: ChatMessageEvent) {
            Logger.info(TAG, "chatCustomMessage2: $it")
            val info = it.chatScreenInfo

            // Only the message text and requester uid are passed; the third field is always null
            // here.
            val chatCustomMessageInfo = ChatCustomMessageInfo(
                info?.message,
                it.reqUid,
                null
            )
            NewMessageService.requestChatCustomMessage(chatCustomMessageInfo)
        }
    }
}
