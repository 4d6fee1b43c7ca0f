package com.yy.mobile.plugin.fennero.core.baseroom

import firstrecharge.FirstRechargeShowEvent
import channelconfig.ChannelFeatureConfig
import roomdetail.RoomDetailBroadcastEvent
import userpolicy.ChannelUserPolicy
import channeltype.ChannelTypeChangedEvent
import chatroom.QuitChatRoomEvent
import joinchannel.JoinChannelArgs
import joinchannel.JoinSameChannelArgs
import joiner.ChannelJoiner
import leavechannel.LeaveChannelEvent
import performance.PerformanceService
import servicelocator.ServiceLocator
import template.TemplateIdUpdateEvent
import com.duowan.mobile.basemedia.api.template.DreamerTemplate
import com.duowan.mobile.dispatcher.ActionClickCallback
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventCompat
import com.yy.core.base.BaseCore
import com.yy.core.channel.ChannelState
import com.yy.core.ent.peiwan.function.RoomClientOnCloseChannelActivityArgs
import com.yy.core.ent.peiwan.function.RoomClientUpdateMobileChannelInfoArgs
import com.yy.core.utils.MaxSizeHashMap
import com.yy.mobile.EventBus
import com.yy.mobile.dreamer.baseapi.common.MaskType
import com.yy.mobile.dreamer.baseapi.common.MaskTypeProvider
import com.yy.mobile.dreamer.baseapi.common.ThunderInitStatusManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.media.IMicControlCenterCreator
import com.yy.mobile.plugin.fennero.core.room.RoomSession
import com.yy.mobile.plugin.fennero.core.room.RoomV2Core
import com.yy.mobile.plugin.fennero.core.lantaren.eventargs.RoomUpdateLockStateEvenArgs
import com.yy.mobile.plugin.fennero.ui.components.extra.ExtraRoomInfoUtils
import com.yy.mobile.sdkwrapper.servicespi.SdkServiceProvider
import com.yy.mobile.ui.emotion.EmotionManager
import com.yy.mobile.util.CollectionUtils
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.baseui.widget.dialog.DialogLinstener
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.util.GlobleActivityManager
import com.garvato.core.channel.ChannelInfo

@DartsRegister(dependent = ChannelUserPolicy::class, lazyLoad = false)
class BaseRoomCoreImpl : BaseCore(), ChannelUserPolicy, EventCompat, SdkServiceProvider,
    ActionClickCallback {
    private var dialog: DialogManager? = null
    private var roomDetail: RoomDetailInfo? = null
    private var chatEnabled = false
    private var broadcastEnabled = false
    private var audioDisableLoaded = false
    private var inputEnabled = false
    private var heartBeatStarted = false

    private var autoLaunchAction: String? = null

    /**
     * Starts at -1, the same as the default newRoomSubGameType, so a call with all defaults before
     * any real update changes nothing.
     */
    private var channelSid: Long = -1L
    private var roomTypeCache: MaxSizeHashMap<String, Pair<ZWRoomType, ZWRoomTagGroupType?>> =
        MaxSizeHashMap(16)

    private var recentRoomDetailCache = MaxSizeHashMap<String, RoomDetailInfo>(8)


    private fun updateRoomSubGameType(
        newRoomSubGameTypeName: String = "",
        newRoomSubGameType: Long = -1,
        isBroadCast: Boolean = false
    ) {
        Logger.log(
            "BaseRoomCoreImpl",
            "updateRoomSubGameType newRoomSubGameTypeName:" + newRoomSubGameTypeName + ", newRoomSubGameType:" + newRoomSubGameType + ", isBroadCast:" + isBroadCast
        )
        // Only a changed value does anything. The tag-change chat line needs both a broadcast
        // origin and the feature-config switch; a missing config (null) counts as off. The stored
        // value is updated either way.
        if (channelSid != newRoomSubGameType) {
            if (isBroadCast && DartsApi.getDartsNullable(ChannelFeatureConfig::class.java)
                    ?.isSupportChangeRoomTagBroadcastMessage() == true
            ) {
                appendRoomTypeChangeMessage(newRoomSubGameTypeName)
            }
            channelSid = newRoomSubGameType
        }
    }

    override fun addWelcomeMessage(message: String?, weight: Int) {
        Logger.log("BaseRoomCoreImpl", "addWelcomeMessage message=" + message + ", weight=" + weight)
        ChannelMessage().also {
            it.text = message
            it.type = 102
            val channelChatApi =
                CoreApiManager.getInstance().getApi(IChannelChatApi::class.java) as IChannelChatApi
            channelChatApi.addHeadChannelMessage(it, weight)
        }
    }

    @BusEvent(scheduler = 4)
    fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        Logger.log(
            "BaseRoomCoreImpl",
            "leaveCurrentChannel topSid = " + args.info.topSid + " subSid= " + args.info.subSid
        )
        leaveChannel()
    }

    @BusEvent(scheduler = 4)
    fun onCurrentChannelTypeChange(args: ChannelTypeChangedEvent) {
        Logger.log(
            "BaseRoomCoreImpl",
            "onCurrentChannelTypeChange->oldChannelType=" + args.oldChannelType + " , newChannelType=" + args.newChannelType
        )
        // A change away from NULL_TYPE does not re-query. Only a channel that already had a type
        // refetches its detail.
        if (args.oldChannelType != ChannelInfo.ChannelType.NULL_TYPE) {
            queryRoomDetailInfoAsync(args.channelInfo.topSid, args.channelInfo.subSid)
        }
    }

    @BusEvent(scheduler = 4)
    fun onJoinChannelSuccess(args: JoinChannelArgs) {
        Logger.log(
            "BaseRoomCoreImpl",
            "onJoinChannelSuccess info = " + args.info + "  state= " + RoomSession.getInstance().channelState
        )

        val templateId = ServiceLocator.getCore(ChannelJoiner::class.java)?.templateId
        Logger.log("BaseRoomCoreImpl", "templateId = ${templateId}")

        // A null ChannelJoiner gives a null templateId, which is not the live-chat template, so
        // the heartbeat still starts. Only the live-chat template skips it.
        if (templateId != DreamerTemplate.TEMPLATE_LIVE_CHAT.tpl) {
            startHeartBeatIfNeeded("join_success")
        }
        queryRoomDetailInfoAsync(args.info.topSid, args.info.subSid)
        queryRoomCollectStatus(args.info.topSid, args.info.subSid)
        queryUserAudioDisable()
        queryRoomPopularity()
        handleUserEnterBroadcast(null)
        // These per-join flags are cleared on every successful join. The same-channel rejoin path
        // below never clears them.
        chatEnabled = false
        broadcastEnabled = false
        audioDisableLoaded = false
        inputEnabled = false
        heartBeatStarted = false
        // The handler runs 600 ms after the queries above are sent, with this core passed as the
        // argument.
        YYTaskExecutor.postDelayed({
            handleJoinChannelSuccess(this)
        }, 600L)

        val performanceService = ServiceLocator.getCore(PerformanceService::class.java)
        // The comparison is with false, so history is fetched only when the service exists and
        // reports no audit. A missing service skips the fetch.
        if (performanceService?.isZWAudit == false) {
            fetchHistoryMessage()
        }

        EmotionManager.preload(1)
    }

    @BusEvent(scheduler = 4)
    fun onJoinSameChannel(args: JoinSameChannelArgs) {
        Logger.log("BaseRoomCoreImpl", "onJoinSameChannel info = " + args.info)

        val templateId = ServiceLocator.getCore(ChannelJoiner::class.java)?.templateId
        if (templateId != DreamerTemplate.TEMPLATE_LIVE_CHAT.tpl) {
            startHeartBeatIfNeeded("join_same_channel")
        }
        queryRoomDetailInfoAsync(args.info.topSid, args.info.subSid)
        queryRoomCollectStatus(args.info.topSid, args.info.subSid)
        queryUserAudioDisable()
        // A same-channel rejoin repeats the heartbeat and detail, collect and audio queries. It
        // skips popularity, the enter broadcast and history, and keeps the per-join flags.
        YYTaskExecutor.postDelayed({
            handleJoinSameChannel(this)
        }, 600L)
    }

    @BusEvent
    fun onQuitChatRoomEvent(args: QuitChatRoomEvent) {
        Logger.log("BaseRoomCoreImpl", "onQuitChatRoomEvent ${args}")
        // A team leader must confirm before leaving, and cancel keeps them in the channel.
        // Everyone else leaves at once through RoomV2Core.
        if (isMeKhTeamLeader()) {
            val activity = GlobleActivityManager.INSTANCE.lifeCallback.currentActivity
            activity?.let { act ->
                DialogManager(act).setOkCancelDialogContainer(
                    true,
                    "温馨提示",
                    act.resources?.getString(R.string.chapi_me_kh_team_leader_leave_chl) ?: "",
                    "确认并离开",
                    "取消",
                    true,
                    object : DialogLinstener {
                        override fun onOk() {
                            leaveChannel()
                            EventBus.getDefault().post(RoomClientOnCloseChannelActivityArgs())
                        }

                        override fun onCancel() {

                        }

                    },
                    false,
                    17,
                    null
                )
            }
        } else {
            RoomV2Core.getInstance().leaveChannel()
            EventBus.getDefault().post(RoomClientOnCloseChannelActivityArgs())
        }
    }

    @BusEvent(scheduler = 4)
    fun onRoomGameTypeChangeEvent(args: FirstRechargeShowEvent) {
        Logger.log("BaseRoomCoreImpl", "onRoomGameTypeChangeEventArgs args:${args}")
    }

    @BusEvent(scheduler = 4)
    fun onTemplateIdUpdate(event: TemplateIdUpdateEvent) {

        // YY, TIEBA and HAOKAN masks ignore template switches. The others close the mic, but only
        // while in a channel and after Thunder has initialised.
        if (MaskType.YY != MaskTypeProvider.getMaskType()
            && MaskType.TIEBA != MaskTypeProvider.getMaskType()
            && MaskType.HAOKAN != MaskTypeProvider.getMaskType()
        ) {
            if (RoomSession.getInstance().channelState == ChannelState.In_Channel) {
                //模板切换
                if (ThunderInitStatusManager.instance.isInitialized()) {
                    Logger.log("BaseRoomCoreImpl", "onTemplateIdUpdateEvent, close mic")
                    val micControlCenter =
                        ServiceLocator.getCore(IMicControlCenterCreator::class.java)
                            .getMicControlCenter()
                    micControlCenter.closeMic()
                }
            }
        } else {
            Logger.log("BaseRoomCoreImpl", "ignore by YY、TIEBA、HAOKAN")
        }
    }

    @BusEvent(scheduler = 4)
    fun onUpdateChannelLockState(args: RoomUpdateLockStateEvenArgs) {
        Logger.log("BaseRoomCoreImpl", "UpdateChannelLockStateEvenArgs")
        // Refetches the detail of the current room by its own sids, whatever the event carries.
        queryRoomDetailInfoAsync(getRoomTopSid(), getRoomSubSid())
    }

    @BusEvent(scheduler = 4)
    fun onUpdateMobileChannelInfo(args: RoomClientUpdateMobileChannelInfoArgs) {
        Logger.log("BaseRoomCoreImpl", "updateMobileChannelInfo info=" + args.info)
        // The patch applies only when the event's top and sub sid match the held room detail.
        if (roomDetail?.topSid == args.info?.topSid && roomDetail?.subSid == args.info?.subSid) {
            if (CollectionUtils.isEmpty(roomDetail?.logo)) {
                val config = ServiceLocator.getCore(ChannelFeatureConfig::class.java)
                // The owner's avatar fills an empty logo only when the config asks for it. A null
                // config leaves the logo empty and posts nothing.
                if (config?.needUserOwAvatarFillChannelLogo() == true) {
                    val ow = roomDetail?.ow
                    roomDetail?.logo = ow?.avatar
                    EventBus.getDefault().post(RoomDetailBroadcastEvent(roomDetail))
                }
            }
        }
    }
    ///////////////////////////////////////////////////////
    //others
    ///////////////////////////////////////////////////////

    fun updateRecentRoomDetailInfo(roomDetailInfo: RoomDetailInfo) {
        // The key joins topSid and subSid with an underscore, e.g. topSid 100 and subSid 200 give
        // "100_200". A later detail for the same pair replaces the earlier one.
        val key = roomDetailInfo.topSid.toString() + "_" + roomDetailInfo.subSid
        recentRoomDetailCache[key] = roomDetailInfo
        ExtraRoomInfoUtils.updateRecommendItem(roomDetailInfo.topSid, roomDetailInfo.subSid)
    }

    companion object {

        private const val HEART_BEAT_INTERVAL_MS = 5000L
    }
}
