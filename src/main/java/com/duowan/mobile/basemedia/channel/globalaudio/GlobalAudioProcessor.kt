/*
 * Decides whether the current user should subscribe to a channel's global audio control stream,
 * and keeps that subscription in step with the user's role. After a channel join succeeds, it
 * records the channel, registers an audience event handler and, in basic mode (template id "0" or
 * "33554528"), queries the global audio info. Each broadcast that arrives is cached and then
 * checked in order: channel, payload, basic mode, and the role bitmask. If the checks pass, the
 * audio API is told to subscribe; otherwise it is told to unsubscribe. A role change on the bus
 * re-runs this check on the cached info, and leaving the channel clears the channel, the cache and
 * the handler. The constructor binds the bus events and the join listener, so listening starts as
 * soon as an instance exists.
 */
package com.duowan.mobile.basemedia.channel.globalaudio

import audience.AudienceEventInfos
import app.extinfo.ChannelPowerState
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.basemedia.api.channel.ChannelLoginPowerApi
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.sdkwrapper.flowmanagement.internal.common.EventRegistry
import com.yy.mobile.util.log.Logger
import com.bratevik.api.utils.FP
import liveapi.ApiHolder
import com.yy.mobile.util.log.Logger as AppLogger
import liveapi.JoinChannelListener
import tv.athena.live.streamaudience.model.GlobalAudioControlInfo
import tv.athena.live.streambase.model.StreamChannel

/**
 * desc   : 频道全局音控消息处理
 */
class GlobalAudioProcessor : EventCompat, JoinChannelListener {

    companion object {
        const val TAG = "GlobalAudioProcessor"

        /**
         * These are bit flags tested with "and" against the broadcast roleMask, so one mask can
         * target several groups; for example, 0b0110 targets both managers and members.
         */
        const val BROADCAST_TO_ALL = 0b0001 //所有用户
        const val BROADCAST_TO_MANAGER = 0b0010 //管理员
        const val BROADCAST_TO_MEMBER = 0b0100 //会员
        const val BROADCAST_TO_VIP = 0b1000 //贵族
        const val BROADCAST_TO_GUEST = 0b10000 //游客
    }

    /**
     * Created on the first bind and reused by later binds.
     */
    private var eventBinder: EventBinder? = null

    // 全局音控信息， 缓存ok音控信息
    private var globalAudioInfo: GlobalAudioControlInfo? = null

    /**
     * Set when a join succeeds and cleared on leave; processGlobalAudioInfo refuses to act while
     * it is null or while either sid is empty.
     */
    private var currentChannel: StreamChannel? = null

    /**
     * Only the global broadcast callback does any work; the other overrides here are left empty.
     */
    private val audienceEventHandler = object : AudienceEventHandlerAdapter() {
        override fun onGlobalChannelAudioBroadcast(controlInfo: GlobalAudioControlInfo?) {
            super.onGlobalChannelAudioBroadcast(controlInfo)
            AppLogger.info(TAG, "onGlobalChannelAudioBroadcast: $controlInfo")
            // The info is cached before processing, so a later role change can re-apply it even if
            // this pass rejects it.
            globalAudioInfo = controlInfo
            processGlobalAudioInfo(controlInfo)
        }

        override fun onCdnPlayNoFastPlay(info: AudienceEventInfos.CdnPlayNoFastPlayInfo?) {

        }

        override fun onRemoteVideoStateChange(remoteVideoStateChangeInfo: AudienceEventInfos.RemoteVideoStateChangeInfo?) {

        }

        override fun onThunderNetworkQualityChange(thunderNetWorkQualityInfo: AudienceEventInfos.ThunderNetworkQualityInfo?) {

        }

        override fun onThunderPrivateDebugInfo(params: String?) {

        }
    }

    /**
     * audienceEventHandler is declared above this block, so it is already initialized before any
     * join callback registered here can use it.
     */
    init {
        // 监听事件
        onEventBind()
        // 监听入会事件
        ApiHolder.api.getLiveKitChannelComponentApi().addJoinChannelListener(this)
    }

    //判断是否处于基础直播间模式
    private fun isBasicModule(): Boolean {
        val channelApi = ChannelApi.Factory.get()
        return if (channelApi != null) {
            // A null template id becomes "", which matches neither accepted id, so it counts as
            // not basic.
            val templateId = channelApi.getTemplateId() ?: ""
            templateId == "0" || templateId == "33554528"
        } else {
            Logger.warn(TAG, "isBasicModule: null channelApi")
            false
        }
    }

    // 判断自己当前的角色是否可以订阅到全局音控消息
    private fun isMyRoleCanSubGlobalAudio(roleMask: Int, channel: StreamChannel): Boolean {
        // Returns false when the power info or its role map is missing.
        val loginUserPowerInfo =
            ChannelLoginPowerApi.Factory.get().getCurrentChannelLoginUserPowerInfo()
        val roleMap = loginUserPowerInfo?.channelRolerMap ?: return false

        // parseSid returns 0 for a null, empty or non-numeric sid, so a zero here marks an
        // unusable channel id.
        val subTopSid = parseSid(channel.topSid)
        val subSid = parseSid(channel.subSid)
        if (subTopSid == 0L || subSid == 0L) {
            AppLogger.error(TAG, "isMyRoleCanSubGlobalAudio: invalid topSid:$subTopSid or subSid:$subSid")
            return false
        }

        // 子频道、顶级频道都取不到角色时按用户 25 处理
        val role = roleMap[subSid] ?: roleMap[subTopSid] ?: 25

        // The first matching branch wins. Role 0 is refused and role 400 is accepted before any
        // mask is checked. For example, mask 0b0010 with role 200 is accepted through the manager
        // branch, while the same mask with role 100 is refused. Mask 0b10000, when neither map has
        // an entry, falls back to role 25 and is accepted through the guest branch.
        val isRoleValid: Boolean = when {
            role == 0 -> {
                AppLogger.info(TAG, "isMyRoleCanSubGlobalAudio: NUL_ROLE 0")
                false
            }
            role == 400 /*特权用户 400*/ -> {
                AppLogger.info(TAG, "isMyRoleCanSubGlobalAudio: POLICE 400")
                true
            }
            roleMask and BROADCAST_TO_ALL > 0 -> {
                AppLogger.info(TAG, "isMyRoleCanSubGlobalAudio: mask BROADCAST_TO_ALL(01)")
                true
            }
            roleMask and BROADCAST_TO_GUEST > 0 && role <= 25 /*用户 25*/ -> {
                AppLogger.info(TAG, "isMyRoleCanSubGlobalAudio: mask BROADCAST_TO_GUEST(10), role:$role")
                true
            }
            roleMask and BROADCAST_TO_VIP > 0 && (role == 88 /*贵族lord 88*/
                    || role == 66 /*贵族随从 66*/) -> {
                AppLogger.info(TAG, "isMyRoleCanSubGlobalAudio: mask BROADCAST_TO_VIP(08), role:$role")
                true
            }
            roleMask and BROADCAST_TO_MEMBER > 0 && role == 100 /*会员 100*/ -> {
                AppLogger.info(TAG, "isMyRoleCanSubGlobalAudio: mask BROADCAST_TO_MEMBER(04), role:$role")
                true
            }
            roleMask and BROADCAST_TO_MANAGER > 0 && role >= 150 /*管理员 150*/ -> {
                AppLogger.info(TAG, "isMyRoleCanSubGlobalAudio: mask BROADCAST_TO_MANAGER(02), role:$role")
                true
            }
            else -> {
                false
            }
        }
        AppLogger.info(TAG, "isMyRoleCanSubGlobalAudio: role:$role, roleMask:$roleMask, roleMap:$roleMap, channel:$channel")
        return isRoleValid
    }

    /**
     * Any Throwable from toLong is caught and turned into 0L; this includes text such as "abc" and
     * digits beyond the Long range.
     */
    private fun parseSid(sid: String?): Long {
        return try {
            if (sid.isNullOrEmpty()) {
                0L
            } else {
                sid.toLong()
            }
        } catch (e: Throwable) {
            Logger.error(TAG, "parseLong error! str = $sid, error = ", e)
            0L
        }
    }

    private fun processGlobalAudioInfo(info: GlobalAudioControlInfo?) {
        val channel = currentChannel
        // Each failed guard logs and returns without touching the subscription, so the previous
        // subscription state stays in place.
        if (channel == null || FP.empty(channel.topSid) || FP.empty(channel.subSid)) {
            AppLogger.error(TAG, "processGlobalAudioInfo: null channel:$channel")
            return
        }
        if (info == null || info.audioSubInfo == null) {
            AppLogger.error(TAG, "processGlobalAudioInfo: invalid info:$info")
            return
        }
        val basicModule = isBasicModule()
        if (!basicModule) {
            AppLogger.error(TAG, "processGlobalAudioInfo: not base module")
            return
        }
        val isRoleValid = isMyRoleCanSubGlobalAudio(info.roleMask, channel)
        AppLogger.info(TAG, "processGlobalAudioInfo: $info, basicModule:$basicModule, isRoleValid:$isRoleValid")

        // A valid role subscribes with info.enable, so a broadcast with enable false still
        // unsubscribes. The non-mixed video switch and the registry notification happen only when
        // enable is true. An invalid role always passes false, so losing a qualifying role turns
        // the stream off.
        if (isRoleValid) {
            if (info.enable) {
                val channelApi = ChannelApi.Factory.get()
                channelApi?.updateUseNonMixVideo(true)
                EventRegistry.getInstance().onGlobalAudioEnabled()
            }
            //消息合法，自动订阅
            ApiHolder.api.getAudioApi().subGlobalAudioInfo(info.enable, info.audioSubInfo)
        } else {
            //消息不合法，取消订阅
            ApiHolder.api.getAudioApi().subGlobalAudioInfo(false, info.audioSubInfo)
        }
    }

    private fun requestGlobalAudioInfo() {
        AppLogger.info(TAG, "qryGlobalAudioInfo: ")
        // This only starts the query; nothing here reads a result from it.
        ApiHolder.api.getAudioApi().queryGlobalAudioInfo()
    }

    /**
     *  角色变更 - 根据角色重新处理下全局音控消息
     */
    @BusEvent
    fun onChannelRoleChange(event: ChannelPowerState) {
        Logger.info(TAG, "onChannelRoleChange called with: event = $event")
        // Re-applies the cached info under the new role; with nothing cached,
        // processGlobalAudioInfo logs that the info is invalid and returns.
        processGlobalAudioInfo(globalAudioInfo)
    }

    /**
     * 模块变更    - 按照基础模式
     */
    fun onModuleChanged() {
        //基础模式才添加监听、订阅消息
        val basicModule = isBasicModule()
        AppLogger.info(TAG, "onModuleChanged: isBasicModule:$basicModule, channel:$currentChannel")
        // In the else branch only the cached info is dropped; the handler stays registered and no
        // unsubscribe call is made here.
        if (currentChannel != null && basicModule) {
            ApiHolder.api.getViewerComponentApi().addAudienceEventHandler(audienceEventHandler)
            //通过主动查询来获取全局音控
            requestGlobalAudioInfo()
        } else {
            //清除缓存的全局音控信息
            globalAudioInfo = null
        }
    }

    override fun onEventBind() {
        // Reuses an existing binder so that repeated binds do not create new proxies.
        if (eventBinder == null) {
            eventBinder = GlobalAudioEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

    // ============= implements JoinChannelListener ==============
    override fun onJoinFailed(statusCode: Int, message: String?) {
        super.onJoinFailed(statusCode, message)
        AppLogger.info(TAG, "onJoinFailed: statusCode:$statusCode, message:$message")
    }

    //入会成功 - 按照基础模式
    override fun onJoinSuccess(channel: StreamChannel?) {
        super.onJoinSuccess(channel)
        // The channel is stored before the query, so a broadcast handled afterwards passes the
        // channel check.
        currentChannel = channel
        // The handler is registered whatever the mode; outside basic mode, broadcasts still arrive
        // but are refused by the mode check.
        ApiHolder.api.getViewerComponentApi().addAudienceEventHandler(audienceEventHandler)
        val basicModule = isBasicModule()
        AppLogger.info(TAG, "onJoinSuccess: channel:$channel, basicModule:$basicModule")
        if (basicModule) {
            //基础模式下请求全局音控信息
            requestGlobalAudioInfo()
        }
    }

    override fun onLeave() {
        super.onLeave()
        AppLogger.info(TAG, "onLeave: ")
        currentChannel = null
        // Clearing the cache means a role change after leaving has nothing to re-apply.
        globalAudioInfo = null
        ApiHolder.api.getViewerComponentApi().removeAudienceEventHandler(audienceEventHandler)
    }
}
