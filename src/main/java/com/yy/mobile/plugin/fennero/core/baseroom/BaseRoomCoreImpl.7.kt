package com.yy.mobile.plugin.fennero.core.baseroom

import channel.ChannelService
import focus.FocusService
import locator.ServiceLocator
import minigame.MiniGameMicPermission
import roomapi.BaseRoomApi
import roomapi.ChannelNavigator
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.dispatcher.ActionClickCallback
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.event.EventCompat
import com.yy.core.base.BaseCore
import com.yy.core.focus.bean.FocusRoomStatusEntity
import com.yy.core.room.protocol.BaseEntity
import com.yy.core.utils.MaxSizeHashMap
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.plugin.fennero.core.RoomStateUtil
import com.yy.mobile.plugin.fennero.core.baseroom.bean.BroadcastPermissionEntity
import com.yy.mobile.plugin.fennero.core.baseroom.bean.FastInputConfigInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.OnlineUserInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryRoomCollectStatusInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryRoomTagTreeInfoResult
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.LorlenoPlugin
import com.yy.mobile.plugin.fennero.ui.data.EnterShowData
import com.yy.mobile.sdkwrapper.servicespi.SdkServiceProvider
import com.yy.mobile.util.log.Logger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap
import kotlin.Pair

@DartsRegister(dependent = ChannelNavigator::class, lazyLoad = false)
class BaseRoomCoreImpl : BaseCore(), ChannelNavigator, EventCompat, SdkServiceProvider,
    ActionClickCallback {

    companion object {
        private const val MAX_RETRY_DELAY_MS = 20L
    }

    private var roomTagTreeInfo: QueryRoomTagTreeInfoResult? = null //房间的标签树
    private var logoUrl: String? = null // 房间logo标签
    private var leftTopBtnLabel: String? = null // 左上角名字占位符
    private var roomDetail: RoomDetailInfo? = null // 当前房间信息
    private var currentRoomPlayTime: Int = 0 // 房间开播时长
    private var curRoomPopularity: Long = 0 //  房间热度值
    private var roomTagGroupType: ZWRoomTagGroupType? = null // 当前房间所在标签组
    private var collectStatus: QueryRoomCollectStatusInfo? = null // 是否收藏该房间
    private var focusRoomStatus: FocusRoomStatusEntity? = null // 关注房间
    private var broadcastPermission: BroadcastPermissionEntity? = null
    private var fastInputConfig: FastInputConfigInfo? = null // 快捷输入配置
    private val galraTraHolder = MiniGameManager()

    // 当前房间类型
    private var roomType: ZWRoomType = ZWRoomType.NONE

    /**
     * pc上麦头像信息缓存
     */
    private var pcUserEnterInfoCache = ConcurrentHashMap<Long, EnterShowData>()

    // 公屏聊天过滤的 appId
    private var chatFilterAppIds: List<String> = ArrayList()

    /**
     * Both caches are keyed by "sid_ssid" strings.
     */
    private var roomTypeCache = MaxSizeHashMap<String, Pair<ZWRoomType, ZWRoomTagGroupType>>(16)
    private var recentRoomDetailCache = MaxSizeHashMap<String, RoomDetailInfo>(8)

    override fun getCurrentCacheZWRoomTagInfo(): ZWRoomTagInfo? {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getCurrentCacheZWRoomTagInfo"))
        return roomDetail?.roomTag
    }

    override fun getLeftTopBtnLabel(): String {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getLeftTopBtnLabel"))
        // Returns an empty string instead of null so callers can use it directly.
        return leftTopBtnLabel ?: ""
    }

    override fun getLogoUrl(): String {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getLogoUrl"))
        // Returns an empty string instead of null.
        return logoUrl ?: ""
    }

    override fun getCurCollectRoomStatus(): QueryRoomCollectStatusInfo? {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getCurCollectRoomStatus"))
        return collectStatus
    }

    override fun getCurFocusRoomStatus(): FocusRoomStatusEntity? {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getCurFocusRoomStatus"))
        return focusRoomStatus
    }

    override fun getBroadcastPermissionInfo(): BroadcastPermissionEntity? {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getBroadcastPermissionInfo"))
        return broadcastPermission
    }

    override fun getFastInputConfigFromCache(): List<String>? {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getFastInputConfigFromCache"))
        return fastInputConfig?.data
    }

    override fun getCacheRoomTagTreeInfo(): QueryRoomTagTreeInfoResult? {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getCacheRoomTagTreeInfo"))
        return roomTagTreeInfo
    }

    override fun getCurrentZWRoomTagGroupType(): ZWRoomTagGroupType? {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getCurrentZWRoomTagGroupType"))
        return roomTagGroupType
    }

    override fun getCurrentZWRoomType(): ZWRoomType {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getCurrentZWRoomType"))
        return roomType
    }

    override fun getRoomPopularity(): Long {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getRoomPopularity"))
        return curRoomPopularity
    }

    override fun getCurrentRoomPlayTime(): Int {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getCurrentRoomPlayTime"))
        return currentRoomPlayTime
    }

    override fun getCachedRoomDetailInfo(): RoomDetailInfo? {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getCachedRoomDetailInfo"))
        return roomDetail
    }

    override fun getRoomId(): Long {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getRoomId"))
        // Returns 0 when no room detail is cached.
        return roomDetail?.roomId ?: 0
    }

    override fun getRoomOwUid(): Long {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getRoomOwUid"))
        return roomDetail.let {
            // Returns 0 when no room detail is cached.
            return@let if (it != null) it.ow!!.uid else 0
        }
    }

    override fun getMaxMicUserSize(): Int {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getMaxMicUserSize"))
        // Fixed value that does not depend on the current room.
        return 150
    }

    override fun getMiniGameMicPermission(): MiniGameMicPermission? {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getMiniGameMicPermission"))
        // Only mini-game rooms have a mic permission. Other rooms, and the case of no cached room
        // detail, give null.
        val isMiniGameRoom = roomDetail?.roomTag?.isMiniGame() ?: false
        return if (isMiniGameRoom) {
            galraTraHolder.getMicPermission()
        } else null
    }

    override fun getRoomTopSid(): Long {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getRoomTopSid"))
        // Returns 0 when ChannelService is not registered or has no current channel.
        return ServiceLocator.get(ChannelService::class.java)?.getCurrentTopSid() ?: 0
    }

    override fun getRoomSubSid(): Long {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getRoomSubSid"))
        // Returns 0 when ChannelService is not registered or has no current channel.
        return ServiceLocator.get(ChannelService::class.java)?.getCurrentSubSid() ?: 0
    }

    override fun getCachePcUserEnterInfo(uid: Long): EnterShowData? {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getCachePcUserEnterInfo", uid))
        // Null when nothing has been cached for this uid.
        return pcUserEnterInfoCache[uid]
    }

    override fun getPublicChatFilterAppIds(): List<String> {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getPublicChatFilterAppIds"))
        return chatFilterAppIds
    }

    override fun clearData() {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("clearData"))
        clear()
    }

    override fun collectRoom(topSid: Long, subSid: Long): Observable<BaseEntity> {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("collectRoom", topSid, subSid))
        Logger.i("BaseRoomCoreImpl", "collectRoom sid=$topSid,subSid=$subSid")
        // A new BaseRoomApi instance is created on every call.
        return SmartFlyper.Holder.instance().create(BaseRoomApi::class.java).collectRoom(topSid, subSid)
    }

    override fun cancelCollectRoom(topSid: Long, subSid: Long): Observable<BaseEntity> {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("cancelCollectRoom", topSid, subSid))
        Logger.i("BaseRoomCoreImpl", "cancelCollectRoom sid=$topSid,subSid=$subSid")
        return SmartFlyper.Holder.instance().create(BaseRoomApi::class.java).cancelCollectRoom(topSid, subSid)
    }

    override fun focusRoom(
        isFocus: Boolean,
        needLeaveRoom: Boolean,
        onSuccess: Consumer<BaseEntity>?,
        onFailure: Consumer<Throwable>?
    ) {
        LogInjectManager.info(
            "Inject_BaseRoomCoreImpl",
            arrayOf<Any?>("focusRoom", isFocus, needLeaveRoom, onSuccess, onFailure)
        )
        // Both ids are null when no room detail is cached, and are passed on unchanged.
        val sid = roomDetail?.topSid
        val ssid = roomDetail?.subSid
        // Love rooms always send roomId 0. Other rooms send the current room id, or null when no
        // room detail is cached.
        val roomId = if (RoomStateUtil.get().isLoveRoom) {
            0L
        } else {
            roomDetail?.roomId
        }
        Logger.i("BaseRoomCoreImpl", "focusRoom start sid=$sid,ssid=$ssid,roomId=$roomId")
        val focusService = ServiceLocator.get(FocusService::class.java)
        // If FocusService is not registered, no request is made and neither callback is ever
        // called.
        focusService?.focusRoom(
            isFocus,
            sid,
            ssid,
            roomId
        )?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
                // The caller's onSuccess runs on the main thread before focusSuccess.
                onSuccess?.accept(it)
                focusSuccess(isFocus, needLeaveRoom)
            }, {
                // On failure, focusSuccess is not called.
                onFailure?.accept(it)
            })
    }

    override fun dissolveMyCurrentKhTeam() {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("dissolveMyCurrentKhTeam"))
        ServiceLocator.get(LorlenoPlugin::class.java)?.dissolveMyCurrentKhTeam()
    }

    override fun getRecentRoomDetailInfo(sid: Long, ssid: Long): RoomDetailInfo? {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getRecentRoomDetailInfo", sid, ssid))
        // The key is "sid_ssid", e.g. sid 123 and ssid 456 give "123_456". Entries must be stored
        // under the same format to be found.
        val key = "${sid}_${ssid}"
        return recentRoomDetailCache[key]
    }

    /**
     * 获取家族id
     */
    override fun getFamilyId(): String {
        LogInjectManager.info("Inject_BaseRoomCoreImpl", arrayOf<Any?>("getFamilyId"))
        // Falls back to the string "0" when there is no room detail or family id.
        return getCachedRoomDetailInfo()?.familyId ?: "0"
    }

    override fun getRoomTypeAndGroupTypeByCache(
        sid: Long,
        ssid: Long
    ): Pair<ZWRoomType, ZWRoomTagGroupType>? {
        LogInjectManager.info(
            "Inject_BaseRoomCoreImpl",
            arrayOf<Any?>("getRoomTypeAndGroupTypeByCache", sid, ssid)
        )
        // Same "sid_ssid" key format as recentRoomDetailCache. A room that is not cached gives
        // null.
        val key = "${sid}_${ssid}"
        return roomTypeCache[key]
    }

    override fun batchQueryOnlineUserInfo(
        topSid: Long,
        subSid: Long,
        uids: List<Long>
    ): Observable<List<OnlineUserInfo>> {
        LogInjectManager.info(
            "Inject_BaseRoomCoreImpl",
            arrayOf<Any?>("batchQueryOnlineUserInfo", topSid, subSid, uids)
        )
        // Zip over an empty list of sources completes without emitting. Returning an empty list
        // here gives subscribers exactly one value instead of nothing.
        if (uids.isEmpty()) {
            Logger.w("BaseRoomCoreImpl", "batchQueryOnlineUserInfo uids null")
            return Observable.just(listOf())
        }
        // 按每批 20 个拆分查询
        val listUids = mutableListOf<List<Long>>()
        // Twenty or fewer uids go out as a single request with no splitting.
        if (uids.size > 20) {
            val smallerUids = averageAssignFixLength(uids, 20)
            listUids.addAll(smallerUids)
            Logger.i("BaseRoomCoreImpl", "batchQueryOnlineUserInfo smallerUids size=${smallerUids.size}")
        } else {
            listUids.add(uids)
            Logger.i("BaseRoomCoreImpl", "batchQueryOnlineUserInfo uids size=${uids.size}")
        }
        val observables = mutableListOf<Observable<List<OnlineUserInfo>>>()
        // One API request per batch. They only run once the zipped Observable is subscribed.
        for (realSmallUid in listUids) {
            observables.add(
                SmartFlyper.Holder.instance().create(BaseRoomApi::class.java).batchQueryOnlineUserInfo(
                    topSid,
                    subSid,
                    realSmallUid
                )
            )
        }
        // Zip waits for every batch and returns the users in batch order. If any batch fails, the
        // whole query fails, with no partial result. The combiner receives an untyped array, so
        // each element is cast back to a list of OnlineUserInfo.
        return Observable.zip(observables) {
            val result = mutableListOf<OnlineUserInfo>()
            it.forEach { itInfo ->
                (itInfo as List<*>).forEach { itRealInfo ->
                    result.add(itRealInfo as OnlineUserInfo)
                }
            }
            return@zip result
        }
    }

}
