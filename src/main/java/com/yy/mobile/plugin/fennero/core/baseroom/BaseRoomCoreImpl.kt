package com.yy.mobile.plugin.fennero.core.baseroom

import RoomStateProvider.ChannelUserPolicy
import services.ServiceLocator
import performance.PerformanceService
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.dispatcher.ActionClickCallback
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.core.base.BaseCore
import com.yy.core.channel.ChannelState
import com.yy.core.focus.bean.FocusRoomStatusEntity
import com.yy.core.utils.MaxSizeHashMap
import com.yy.mobile.bizmodel.login.LoginManager
import com.yy.mobile.nano.NanoProto
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.baseroom.bean.BroadcastPermissionEntity
import com.yy.mobile.plugin.fennero.core.baseroom.bean.FastInputConfigInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.OnlineUserInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryChannelOnlineUserInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryRoomCollectStatusInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryRoomTagTreeInfoResult
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomHeartBeatInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.UserEnterInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import com.yy.mobile.plugin.fennero.core.config.AndroidLinkUrlDecodeConfigCenter
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.room.RoomSession
import com.yy.mobile.plugin.fennero.ui.data.EnterShowData
import com.yy.mobile.publess.SwitchConfig
import com.yy.mobile.sdkwrapper.servicespi.SdkServiceProvider
import com.yy.mobile.util.ThrottleTimer
import com.yy.mobile.util.CollectionUtils
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.mobile.ylink.bridge.coreapi.DreamerNavigationUtilApi
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.util.GlobleActivityManager
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines._b3_2
import org.json.JSONArray

@DartsRegister(dependent = ChannelUserPolicy::class, lazyLoad = false)
class BaseRoomCoreImpl : BaseCore(), ChannelUserPolicy, EventCompat, SdkServiceProvider, ActionClickCallback {

    companion object {
        private const val TAG = "BaseRoomCoreImpl"
        private const val PAGE_SIZE = 25
        private const val MAX_BATCH_SIZE = 150
        private const val HEART_BEAT_INTERVAL_MS = 5000L
        private const val HEART_BEAT_DELAY_MS = 3000L
        private const val MIN_RETRY_DELAY_MS = 10L
        private const val MAX_RETRY_DELAY_MS = 20L
    }

    // ==================== 心跳 & 定时          ====================
    private var heartBeatDisposable: Disposable? = null

    private var delayedHeartBeatDisposable: Disposable? = null

    private var heartBeatInfo: RoomHeartBeatInfo? = null

    private var heartBeatStarted = false

    private val galraTraHolder = MiniGameManager()

    // 延迟执行的心跳任务，仅在频道内时发送心跳
    private val delayHeartBeatTask = object : YYTaskExecutor.TaskRunnable() {
        // The channel state is checked when the task runs, not when it is scheduled, because the
        // user may have left the channel during the delay.
        override fun run() {
            LogInjectManager.info("Inject_BaseRoomCoreImpl\$delayHeartBeatTask\$1", arrayOf<Any>("run"))
            Logger.d(
                    TAG,
                    "delayHeartBeatTask  ChannelState=" + RoomSession.getChannelCore().getChannelState()
            )
            if (RoomSession.getChannelCore().getChannelState() == ChannelState.In_Channel) {
                sendHeartBeatPackage()
            }
        }
    }

    // ==================== 自动启动  ====================
    private var autoLaunchSource: String? = null

    private var autoLaunchActions: String? = null

    private var autoLaunchToastContext: String? = null

    private var autoLaunchAction: String? = null

    private var autoLaunchLoadType: Int? = null

    private var autoLaunchScene: Int? = null

    private var dialogManager: DialogManager? = null

    private var roomDetailDisposable: Disposable? = null

    private var onlineUserDisposable: Disposable? = null

    private var roomTagTreeInfo: QueryRoomTagTreeInfoResult? = null

    private var coroutineTask: _b3_2? = null

    private var lastRoomTypeName: String? = null

    private var lastSubGameTypeName: String? = null

    private lateinit var sniperEventBinder: EventBinder

    private var roomDetailInfo: RoomDetailInfo? = null

    private var roomDetailRetryCount = 0

    private var roomDetailQueryTime = 0L

    private var roomTagGroupType: ZWRoomTagGroupType? = null

    private var roomCollectStatus: QueryRoomCollectStatusInfo? = null

    private var focusRoomStatus: FocusRoomStatusEntity? = null

    private var lastHeartBeatTime = 0L

    private var lastEnterTime = 0L

    private var roomDetailRequesting = false

    private var collectStatusQueried = false

    private var fastInputConfigLoaded = false

    private var broadcastPermissionQueried = false

    private var firstEnterHandled = false

    private var publicChatFilterLoaded = false

    private var broadcastPermission: BroadcastPermissionEntity? = null

    private var fastInputConfig: FastInputConfigInfo? = null

    private val throttleTimer = ThrottleTimer(500L)

    private val requestTimeMap = ConcurrentHashMap<String, Long>()

    private val compositeDisposable = CompositeDisposable()

    private var roomType: ZWRoomType = ZWRoomType.NONE

    private var roomSubGameType = -1L

    private var roomDetailInfoMap = ConcurrentHashMap<String, RoomDetailInfo>()

    private var enterShowDataMap = ConcurrentHashMap<Long, EnterShowData>()

    private var filterPublicChatAppIds: MutableList<String> = ArrayList()

    private var nanoItems: MutableList<NanoProto.NanoItem> = ArrayList()

    private var roomTypeCache = MaxSizeHashMap<String, Pair<ZWRoomType, ZWRoomTagGroupType>>(16)

    private var roomDetailInfoCache = MaxSizeHashMap<String, RoomDetailInfo>(8)

    /**
     * 追加房间类型切换的系统消息
     */
    private fun appendRoomTypeChangeMessage(newRoomTypeName: String) {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any>("appendRoomTypeChangeMessage", newRoomTypeName))

        val notifyMessage = ChannelMessage().apply {
            text = "\u623f\u95f4\u7c7b\u578b\u5207\u6362\u4e3a[$newRoomTypeName]"
            type = 102
        }

        CoreApiManager.getInstance()
                .getApi(IChannelChatApi::class.java)
                .addChannelMessage(notifyMessage)
    }

    private fun appendUserEnterChangeMessage(userInfo: UserEnterInfo) {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any>("appendUserEnterChangeMessage", userInfo))

        // A repeat enter for the same user adds no message.
        if (isDuplicateUserEnter(userInfo)) {
            return
        }

        val enterMessage = ChannelMessage().apply {
            uid = userInfo.uid
            nickname = userInfo.nick
            avatarUrl = userInfo.avatar
            // businessName is used when it is non-empty; otherwise hostName is used.
            source = if (!CollectionUtils.isEmpty(userInfo.businessName)) {
                userInfo.businessName
            } else {
                userInfo.hostName
            }
            type = 104

            // 贵族信息和扩展信息
            userNobleInfo = userInfo.nobleMsg
            userExpandInfo = userInfo.expand
        }

        val performanceService = ServiceLocator.getService(PerformanceService::class.java)
        val zwSwitchConfig: SwitchConfig? = performanceService?.getZWSwitchConfig()

        // Merging requires both the performance service and its switch config to be present; if
        // either is missing, the plain add path below is used.
        val chanelMergeEnable = performanceService != null &&
                zwSwitchConfig != null &&
                zwSwitchConfig.isChannelMergeMsgEnable

        if (chanelMergeEnable) {
            // For the current user, the enter message is added only when no matching message
            // already exists, so re-entering does not stack copies.
            if (userInfo.uid == LoginManager.getUserId()) {
                if (CoreApiManager.getInstance().getApi(com.yy.mobile.plugin.fennero.core.api.IChannelChatApi::class.java).hasTargetChannelMessage(enterMessage) == false) {
                    CoreApiManager.getInstance()
                            .getApi(com.yy.mobile.plugin.fennero.core.api.IChannelChatApi::class.java).addChannelMessage(
                                    enterMessage,
                                    false
                            )
                } else {
                    com.yy.mobile.util.log.Logger.d(
                            TAG,
                            "appendUserEnterChangeMessage uid:${userInfo.uid} has exist ,ignore add !!!"
                    )
                }
            } else {
                // Other users' enter messages go through addHeadChannelMessage with 70 instead of
                // the normal add.
                CoreApiManager.getInstance()
                        .getApi(com.yy.mobile.plugin.fennero.core.api.IChannelChatApi::class.java)
                        .addHeadChannelMessage(enterMessage, 70)
            }
        } else {
            CoreApiManager.getInstance()
                    .getApi(com.yy.mobile.plugin.fennero.core.api.IChannelChatApi::class.java)
                    .addChannelMessage(enterMessage)
        }
    }

    /**
     * Splits source into consecutive chunks of splitItemNum items, the last holding the remainder.
     * Example: 7 items with splitItemNum 3 give [0,3), [3,6), [6,7). Null or empty source, or
     * splitItemNum of zero or less, gives an empty list.
     */
    private fun <T> averageAssignFixLength(source: List<T>?, splitItemNum: Int): List<List<T>> {
        LogInjectManager.info(
                "Inject_BaseRoomCoreImpl",
                arrayOf<Any?>("averageAssignFixLength", source, splitItemNum)
        )

        val result = ArrayList<List<T>>()
        if (source.isNullOrEmpty() || splitItemNum <= 0) return result
        // A source that fits in one chunk is added as-is rather than copied.
        if (source.size <= splitItemNum) {
            result.add(source)
            return result
        }

        // Ceiling division: 150 items at 25 per chunk give 6 chunks; 151 give 7.
        val i = if (source.size % splitItemNum == 0)
            source.size / splitItemNum
        else
            source.size / splitItemNum + 1

        for (j in 0 until i) {
            // Chunks are subList views backed by source, so source must not be structurally
            // modified while they are in use.
            val current: List<T> = if (j < i - 1) {
                source.subList(j * splitItemNum, (j + 1) * splitItemNum)
            } else {
                source.subList(j * splitItemNum, source.size)
            }

            result.add(current)
        }
        return result
    }

    /**
     * 合并分批查询的在线用户结果，只保留成功的响应
     */
    private fun mergeOnlineUserResults(objects: Array<Any>): List<OnlineUserInfo> {
        LogInjectManager.info(
                "Inject_BaseRoomCoreImpl",
                arrayOf<Any>("batchQueryOnlineUserInfo\$lambda-45", objects)
        )

        val list = ArrayList<OnlineUserInfo>()
        for (obj in objects) {
            // Every element must be a QueryChannelOnlineUserInfo; any other type throws
            // ClassCastException here.
            val rsp = obj as QueryChannelOnlineUserInfo
            // Failed batch responses are dropped silently, so the merged list can be shorter than
            // what was requested.
            if (rsp.isSuccess()) {
                list.addAll(rsp.users)
            }
        }
        Logger.d(TAG, "batchQueryOnlineUserInfo size----:" + list.size)
        return list
    }

    /**
     * 取消心跳定时任务
     */
    private fun cancelHeartBeatTask() {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any>("cancelHeartBeatTask"))

        Logger.d(TAG, "cancelHeartBeatTask")
        heartBeatDisposable?.dispose()
        if (delayedHeartBeatDisposable != null && !delayedHeartBeatDisposable!!.isDisposed()) {
            delayedHeartBeatDisposable!!.dispose()
        }
        heartBeatDisposable = null
        delayedHeartBeatDisposable = null
        // Without this, a delayHeartBeatTask already posted to the executor could still send a
        // heartbeat.
        YYTaskExecutor.removeRunnable(delayHeartBeatTask)
    }

    private fun decodeUrlIfNeeded(url: String): String {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any>("decodeUrlIfNeeded", url))

        // An empty url is returned unchanged without reading the config.
        if (url.length == 0) {
            return url
        }
        // Decoding only happens when the config switch is on. URLDecoder turns '+' into a space
        // and throws IllegalArgumentException on malformed %-escapes, so callers must handle that.
        if (AndroidLinkUrlDecodeConfigCenter.getConfig().isEnable()) {
            return URLDecoder.decode(url, StandardCharsets.UTF_8.name())
        }
        return url
    }

    /**
     * 执行自动启动action
     * 如果有autoLaunchAction，优先执行
     * 否则执行autoLaunchActions中的所有action
     */
    private fun executeAutoLaunchActions() {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any>("executeAutoLaunchActions"))

        try {
            val activity = GlobleActivityManager.lifeCallback.getCurrentActivity()
            if (activity == null) {
                return
            }

            val action = autoLaunchAction
            // A single autoLaunchAction takes precedence, and autoLaunchActions is then ignored
            // even when it is set.
            if (!(action.isNullOrEmpty())) {
                DartsApi.getDartsNullable(DreamerNavigationUtilApi::class.java)
                        ?.handleNavString(activity, action, null)
                return
            }

            val actions = autoLaunchActions
            if (actions.isNullOrEmpty()) {
                return
            }

            // autoLaunchActions must be a JSON array string. A parse failure is caught below and
            // still clears both fields.
            val actionsArray = JSONArray(actions)

            for (i in 0 until actionsArray.length()) {
                val actionUrl = actionsArray.optString(i)

                // Empty entries are skipped. Each remaining entry is handed to navigation in array
                // order.
                if (!actionUrl.isNullOrEmpty()) {
                    DartsApi.getDartsNullable(DreamerNavigationUtilApi::class.java)
                            ?.handleNavString(activity, actionUrl, null)
                }
            }
        } catch (e: Exception) {
            Logger.e("BaseRoomCoreImpl", "executeAutoLaunchActions error", e)
        } finally {
            autoLaunchAction = null
            autoLaunchActions = null
        }
    }
}
