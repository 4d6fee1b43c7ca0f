/*
 * Declares the room contract: the current ids and owner, auto-launch parameters, cached detail,
 * tag and type data, remote queries and edits, and getters and setters for collect, focus,
 * broadcast-permission, popularity and top-left label state. Results arrive in one of three ways:
 * through an RxJava Observable, through a suspend return value, or not to the caller at all for
 * methods declared to return Unit. For that last group, the cached getters declared alongside are
 * what the interface offers for reading state. Methods that take topSid and subSid name a room
 * explicitly; the parameterless ones work on whatever room the implementation holds as current.
 */
package app.channel.room

import channel.SubChannelChangeEvent
import ServiceLocator2.BaseGameApi
import app.room.event2.RoomMicPermissionEventArgs

import com.yy.core.focus.bean.FocusRoomStatusEntity
import com.yy.core.room.bean.RoomSmallLiveInfo
import com.yy.core.room.protocol.BaseEntity
import com.yy.mobile.plugin.fennero.core.baseroom.bean.BroadcastPermissionEntity
import com.yy.mobile.plugin.fennero.core.baseroom.bean.GalraTraEditDataResponse
import com.yy.mobile.plugin.fennero.core.baseroom.bean.OnlineUserInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryRoomCollectStatusInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryRoomTagTreeInfoResult
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryRoomTypeInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import com.yy.mobile.plugin.fennero.ui.data.EnterShowData

import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * 顶级子频道信息管理
 *
 */
interface RoomController : BaseGameApi {

    fun init()

    /**
     * 离开频道
     */
    fun leaveChannel()
    /**
     * 设置自动跳转参数
     */
    fun setUpAutoLaunchParams(
        params: String?,
        loadType: Int?,
        enterScene: Int?,
        watchword: String?,
        attributionFrom: String?,
        attributionApp: String?,
        pair: Pair<Boolean, Long>? = null,
        toastContext: String? = ""
    )

//--------------------------------- 初始化房间相关数据-------------------------------------------

    fun getRoomId(): Long

    fun getRoomTopSid(): Long

    /**
     * Sub-channel id, passed as subSid or ssid to the query methods; onChangeSubChannelBefore is
     * announced before this value switches.
     */
    fun getRoomSubSid(): Long

    fun getRoomOwUid(): Long

    /**
     * 获取宿主 家族id
     */
    fun getFamilyId(): String


//-------------------------------获取房间详情缓存接口-------------------------------------------
    /**
     * 主播信息缓存
     */
    fun getCachedRoomDetailInfo(): RoomDetailInfo?
    /**
     * 获取最近一次房间的详情
     * @param sid 需要查询的直播间topSid
     * @param ssid 需要查询的直播间subSid
     */
    fun getRecentRoomDetailInfo(sid: Long, ssid: Long): RoomDetailInfo?

//-------------------------------操作房间之前获取房间缓存信息-------------------------------------------

    fun getCachePcUserEnterInfo(uid: Long): EnterShowData?
    fun updateCachePcUserEnterInfo(enterShowData: EnterShowData)

    /**
     * 房间公共标签
     */
    fun getCacheRoomTagTreeInfo(): QueryRoomTagTreeInfoResult?

    /**
     * 更新房间公共标签
     */
    fun updateCacheRoomTagTreeInfo(newData: QueryRoomTagTreeInfoResult)

    /** 获取当前房间的 [ZWRoomType] 数据缓存 */
    @Deprecated("YoV2.28已经废弃，请使用 ITemplateManager#getRoomType()")
    fun getCurrentZWRoomType(): ZWRoomType

    /** 获取当前房间的 [ZWRoomTagGroupType] 数据缓存 */
    @Deprecated("Yo语音v2.28-启用，新业务尽量不要再用这个方法了,请使用ITemplateManager#getRoomDisplayType()")
    fun getCurrentZWRoomTagGroupType(): ZWRoomTagGroupType?

    /** 更新指定 [sid], [ssid] 房间的 [ZWRoomType] 和 [ZWRoomTagGroupType] 的缓存 */
    @Deprecated("Yo语音v2.28-放弃维护，新业务尽量不要再用这个方法了")
    fun updateRoomTypeAndGroupTypeCache(
        sid: Long,
        ssid: Long,
        newRoomType: ZWRoomType,
        newZWRoomTagGroupType: ZWRoomTagGroupType,
    )

    /** 通过 [sid] 和 [ssid] 获取缓存的 [ZWRoomType] 和 [ZWRoomTagGroupType] 数据 */
    @Deprecated("Yo语音v2.28-放弃维护，新业务尽量不要再用这个方法了")
    fun getRoomTypeAndGroupTypeByCache(sid: Long, ssid: Long): Pair<ZWRoomType, ZWRoomTagGroupType?>?

    //--------------------------------- 操作房间-------------------------------------------

    fun queryRoomDetailInfo(
        topSid: Long,
        subSid: Long,
        refresh: Boolean,
    ): Observable<RoomSmallLiveInfo>

    /**
     * Takes the same topSid/subSid pair as queryRoomDetailInfo, but has no refresh flag and
     * returns no stream, so the caller gets neither the result nor an error from this call.
     */
    fun queryRoomDetailInfoAsync(topSid: Long, subSid: Long)

    /**
     * Suspends, so it must be called from a coroutine or another suspend function. The result may
     * be null, while updateCacheRoomTagTreeInfo only accepts a non-null value, so a null result
     * must be checked before it is cached.
     */
    suspend fun queryRoomTagTreeInfo(): QueryRoomTagTreeInfoResult?

    /** 查询直播间类型 */
    fun queryGalraTraType(topSid: Long, subSid: Long): Observable<QueryRoomTypeInfo>

    fun queryRoomCollectStatus(topSid: Long, subSid: Long): Unit

    /** 查询直播间音频状态 */
    fun queryUserAudioDisable(): Unit

    /** 用户是否被禁麦 */
    fun loginUserIsAudioDisable(): Boolean

    /** 房间热度查询 */
    fun queryRoomPopularity()

    /** 查询公屏权限 */
    fun queryBroadcastPermission()

    /**
     * Emits a team id as a Long. isMeKhTeamLeader and dissolveMyCurrentKhTeam take no id, so they
     * rely on team state held inside the implementation.
     */
    fun queryMyInProgressKhTeamId(): Observable<Long>

    fun isMeKhTeamLeader(): Boolean

    /** 清除当前用户作为队长正在go的开黑队伍 */
    fun dissolveMyCurrentKhTeam()


//-------------------------------频道信息修改---------------------------------------

    fun queryChannelEditData(topSid: Long, subSid: Long): Observable<GalraTraEditDataResponse>

    /**
     * Keys and values are non-null (Map<String, Any>). The reply is a plain BaseEntity, not the
     * GalraTraEditDataResponse that queryChannelEditData returns.
     */
    fun modifyChannelEditData(topSid: Long, subSid: Long, maps: Map<String, Any>): Observable<BaseEntity>

    /**
     * collectRoom and cancelCollectRoom name the room through their ids, while
     * setRoomCollectStatus and isCollectRoom take no ids.
     */
    fun collectRoom(topSid: Long, subSid: Long): Observable<BaseEntity>

    fun cancelCollectRoom(topSid: Long, subSid: Long): Observable<BaseEntity>

    /**
     * Uses callbacks rather than an Observable. onSuccess and onFailure default to null, so a
     * caller may ignore the outcome, and needLeaveRoom defaults to false. No room ids are passed.
     */
    fun focusRoom(isFocus: Boolean, needLeaveRoom: Boolean = false, onSuccess: Consumer<BaseEntity>? = null, onFailure: Consumer<Throwable>? = null)

    /** 刷新房间关注状态 */
    fun refreshRoomFocusStatus(): Unit



//-------------------------------单例中存储的直播间活动信息缓存 ------------------

    /** 当前的房间类型缓存 */
    fun updateRoomTagFroupTypeFromCache(roomTagId: Int)

    /** 当前直播间收藏状态 */
    fun setRoomCollectStatus(isFavorite: Boolean): Unit

    /** 获取当前房间缓存状态 - 收藏状态 */
    fun getCurCollectRoomStatus(): QueryRoomCollectStatusInfo?

    fun isCollectRoom(): Boolean

    /** 获取当前房间缓存状态 - 关注主播状态 */
    fun getCurFocusRoomStatus(): FocusRoomStatusEntity?

    fun updateCurrentFocusStatus(isFocus: Boolean)

    fun isFocusRoom(): Boolean

    /** 获取当前房间缓存状态 - 公屏权限 */
    fun getBroadcastPermissionInfo(): BroadcastPermissionEntity?

    fun getPublicChatFilterAppIds(): List<String>

    /** 获取当前快捷语配置数据 */
    fun getFastInputConfigFromCache(): List<String>?

    /** 获取当前房间缓存数据 - ZWRoomTagInfo */
    fun getCurrentCacheZWRoomTagInfo(): ZWRoomTagInfo?

    /** 获取当前房间最大麦位数量 */
    fun getMaxMicUserSize(): Int

    /**
     * Popularity as a Long; queryRoomPopularity returns nothing, so this getter is where the
     * interface exposes the value.
     */
    fun getRoomPopularity(): Long

    //-------------------------------单例中存储的直播间活动信息缓存 ------------------

    fun getLeftTopBtnLabel(): String

    fun getLogoUrl(): String

    /**
     * Accepts String? while getLeftTopBtnLabel returns String, so a null set here must come back
     * as some non-null value; setLogoUrl and getLogoUrl have the same shape.
     */
    fun setLeftTopBtnLabel(text: String?)

    fun setLogoUrl(url: String?)

    /**
     * uids is one batch of Long ids. The signature does not tie the order or size of the emitted
     * OnlineUserInfo list to uids.
     */
    fun batchQueryOnlineUserInfo(topSid: Long, subSid: Long, uids: List<Long>): Observable<List<OnlineUserInfo>>

    /** 切换子频道之前, 通知子频道需要切换 subSid 了 */
    fun onChangeSubChannelBefore(args: SubChannelChangeEvent)

    //-------------------------------预留事件-------------------------------------------
    /**
     * 获取游戏麦序配置权限相关信息
     */
    fun getMiniGameMicPermission(): RoomMicPermissionEventArgs?

    /**
     * 获取当前房间直播时间信息
     */
    fun getCurrentRoomPlayTime(): Int

    /**
     * 添加欢迎文字
     * @param message 文字内容
     * @param weight 权重
     */
    fun addWelcomeMessage(message: String?, weight: Int)


}
