/*
 * Declares the room module's contract, built on BaseModule. It covers setup and channel lifecycle
 * calls and network queries. Their results come back through RxJava Observables, callbacks or, for
 * the tag tree, a suspend function. It also has synchronous getters and setters over room state
 * such as type, tag group, detail, popularity, collect, focus and broadcast permission. Several
 * no-result query methods sit beside getters whose names match the data they query.
 */
package app.room.core

import app.room.event2.RoomMicPermissionEventArgs
import base.BaseModule
import channel.SubChannelChangeEvent as SubChannelChangeArgs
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
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWGameType
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import com.yy.mobile.plugin.fennero.ui.data.EnterShowData
import io.reactivex.Observable
import io.reactivex.functions.Consumer

interface IBaseRoomCore: BaseModule {

    fun init()

    /**
     * Every parameter may be null, and pair defaults to null, so callers can leave it out.
     */
    fun setUpAutoLaunchParams(
        params: String?,
        loadType: Int?,
        enterScene: Int?,
        watchword: String?,
        attributionFrom: String?,
        attributionApp: String?,
        pair: Pair<Boolean, Long>? = null
    )

    fun addWelcomeMessage(message: String?, weight: Int)

    fun onChangeSubChannelBefore(args: SubChannelChangeArgs)

    fun leaveChannel()

    /**
     * maps holds the fields to change as key-value pairs, and the outcome arrives through the
     * returned Observable.
     */
    fun modifyChannelEditData(
        topSid: Long,
        subSid: Long,
        maps: Map<String, Any>
    ): Observable<BaseEntity>

    /**
     * 获取频道编辑信息
     */
    fun queryChannelEditData(
        topSid: Long,
        subSid: Long
    ): Observable<GalraTraEditDataResponse>

    /**
     * 获取房间的播放时长
     */
    fun getCurrentRoomPlayTime(): Int

    /**
     * 查询当前房间的频道类型信息
     */
    fun queryGalraTraType(topSid: Long, subSid: Long): Observable<QueryRoomTypeInfo>

    /**
     * 缓存当前房间的玩法类型
     */
    fun getCurrentRoomType(): ZWRoomType

    /**
     * Marked deprecated with no replacement named; getCurrentRoomType sits beside it as a
     * non-deprecated type getter.
     */
    @Deprecated("已废弃")
    fun getCurrentGameType(): ZWGameType

    /**
     * 缓存当前房间的游戏类型
     */
    fun getCurrentZWRoomTagGroupType(): ZWRoomTagGroupType?

    fun getRoomTopSid(): Long

    fun getRoomSubSid(): Long

    fun getRoomId(): Long

    fun getRoomOwUid(): Long

    fun getFamilyId(): String

    /**
     * Entries are keyed by the sid and ssid pair, and each update stores the room type and tag
     * group type together.
     */
    fun updateRoomTypeAndGroupTypeCache(sid: Long, ssid: Long, newRoomType: ZWRoomType, newZWRoomTagGroupType: ZWRoomTagGroupType)

    /**
     * Returns both types as one Pair, or null when the implementation has no pair for those ids.
     */
    fun getRoomTypeAndGroupTypeByCache(sid: Long, ssid: Long): Pair<ZWRoomType, ZWRoomTagGroupType>?

    fun getCurrentCacheZWRoomTagInfo(): ZWRoomTagInfo?

    fun updateRoomTagFroupTypeFromCache(roomTagId: Int)

    /**
     * 查询房间的标签树
     */
    suspend fun queryRoomTagTreeInfo(): QueryRoomTagTreeInfoResult?

    /**
     * 缓存的房间标签树
     */
    fun getCacheRoomTagTreeInfo(): QueryRoomTagTreeInfoResult?

    fun updateCacheRoomTagTreeInfo(newData: QueryRoomTagTreeInfoResult)

    /**
     * Unlike queryRoomDetailInfoAsync below, this returns an Observable and takes a refresh flag.
     */
    fun queryRoomDetailInfo(topSid: Long, subSid: Long, refresh: Boolean): Observable<RoomSmallLiveInfo>

    /**
     * Returns nothing, so callers get no detail from this call; the interface reads detail through
     * getCachedRoomDetailInfo.
     */
    fun queryRoomDetailInfoAsync(topSid: Long, subSid: Long)

    fun getCachedRoomDetailInfo(): RoomDetailInfo?

    fun getFastInputConfigFromCache(): List<String>?

    fun getPublicChatFilterAppIds(): List<String>

    /**
     * Looks up several users in one request; the result list comes through the Observable.
     */
    fun batchQueryOnlineUserInfo(topSid: Long, subSid: Long, uids: List<Long>): Observable<List<OnlineUserInfo>>

    fun getCachePcUserEnterInfo(uid: Long): EnterShowData?

    fun updateCachePcUserEnterInfo(enterShowData: EnterShowData)

    /**
     * Deprecated along with its setter below; the message points callers to
     * IGiftEffectSwitchModel.
     */
    @Deprecated("yo 1.19.0 废弃，改用 IGiftEffectSwitchModel")
    fun isHiddenPlayAndSvgaEffectGift(): Boolean
    @Deprecated("yo 1.19.0 废弃，改用 IGiftEffectSwitchModel")
    fun updatePlayAndSvgaEffectGiftState(isHide: Boolean)

    fun getMaxMicUserSize(): Int

    //小玩法检测权限用
    fun getMiniGameMicPermission(): RoomMicPermissionEventArgs?

    fun getLogoUrl(): String

    fun getLeftTopBtnLabel(): String

    fun setLogoUrl(url: String?)

    fun setLeftTopBtnLabel(text: String?)

    fun queryRoomPopularity()

    fun getRoomPopularity(): Long

    /**
     * 查询房间收藏状态
     */
    fun queryRoomCollectStatus(topSid: Long, subSid: Long)

    /**
     * Nullable, so callers must handle the case where no collect status is held.
     */
    fun getCurCollectRoomStatus(): QueryRoomCollectStatusInfo?

    fun isCollectRoom(): Boolean

    fun setRoomCollectStatus(isFavorite: Boolean)

    fun collectRoom(topSid: Long, subSid: Long): Observable<BaseEntity>

    fun cancelCollectRoom(topSid: Long, subSid: Long): Observable<BaseEntity>

    fun refreshRoomFocusStatus()

    fun getCurFocusRoomStatus(): FocusRoomStatusEntity?

    fun isFocusRoom(): Boolean

    fun updateCurrentFocusStatus(isFocus: Boolean)

    /**
     * Reports the outcome through the two optional Consumers rather than a return value; either
     * may be null when the caller does not need it.
     */
    fun focusRoom(
        isFocus: Boolean,
        needLeaveRoom: Boolean,
        onSuccess: Consumer<BaseEntity>?,
        onFailure: Consumer<Throwable>?
    )

    fun queryBroadcastPermission()

    fun getBroadcastPermissionInfo(): BroadcastPermissionEntity?

    fun queryUserAudioDisable()

    fun loginUserIsAudioDisable(): Boolean

    fun isMeKhTeamLeader(): Boolean

    /**
     * The team id arrives through the returned Observable rather than as a direct value.
     */
    fun queryMyInProgressKhTeamId(): Observable<Long>

    fun dissolveMyCurrentKhTeam()

}
