/*
 * Declares the UGC live room contract: status checks, a switch call, cached room data, a stream of
 * member list changes, and red dot queries by module id. changeUgcLiveRoomStatus returns an
 * Observable that emits a Pair of a Boolean with the MsgResult of the change. The cached member
 * list and topic may be null. The seat member list and the seat uid list are never null, so
 * callers get lists even when they are empty.
 */
package com.yy.mobile.plugin.fennero.core.ugcliveroom

import ServiceLocator2.BaseGameApi

import com.duowan.mobile.dispatcher.model.MsgResult
import com.yy.mobile.plugin.fennero.core.ugcliveroom.entity.UgcGroupUser
import com.yy.mobile.plugin.fennero.core.ugcliveroom.entity.UgcGroupUserListInfo
import com.yy.mobile.plugin.fennero.core.ugcliveroom.entity.ObbeViaTopicInfo

import io.reactivex.Observable

interface UgcLiveRoomApi : BaseGameApi {

    /**
     * 当前是否为UGC新直播间
     */
    fun isUgcLiveRoomOpen(): Boolean

    /**
     * 座位名称开关是否开启
     */
    fun isSeatNameSwitchOpen(): Boolean

    /**
     * 是否开启UGC直播间，返回变更结果
     *
     * @param isOpen 是否开启UGC直播间
     */
    fun changeUgcLiveRoomStatus(isOpen: Boolean): Observable<Pair<Boolean, MsgResult>>

    /**
     * 直播间成员列表
     */
    fun getCacheUgcGroupUserListInfo(): UgcGroupUserListInfo?

    /**
     * 直播间话题
     */
    fun getCacheObbeViaTopicInfo(): ObbeViaTopicInfo?

    /**
     * 直播间正在上麦成员信息
     */
    fun getCacheGroupUserInSeatInfo(): List<UgcGroupUser>

    /**
     * 当前 ugc 直播间ID
     */
    fun ugcLiveUid(): Long

    /**
     * 监听ugc直播间成员列表更新
     */
    fun watchUgcGroupUserListChange(): Observable<UgcGroupUserListInfo>

    /**
     * 是否正在上麦
     */
    fun isInGroupChatSeat(uid: Long): Boolean

    /**
     * Takes no uid, unlike isInGroupChatSeat.
     */
    fun meInGroupChatSeat(): Boolean

    /**
     * 正在上麦成员的uid列表
     */
    fun getCacheGroupUserInSeatUids(): List<Long>

    /**
     * 是否使用话题模式
     */
    fun isUseTopic(): Boolean

    /**
     * @param uid 用户uid
     * @return 参数指定的用户是否在线
     */
    fun isGroupUserOnline(uid: Long): Boolean

    /**
     * 查询红点
     */
    fun queryRedDotsReq()

    /**
     * Takes a single module id, the same single field that MarkRedDotReadReq carries.
     */
    fun markRedDotReadReq(moduleId: Int)

    /**
     * Looks up by Int module id, the same type GetRedDotSResp uses in its unread list.
     */
    fun findHasUnReadByModuleId(moduleId: Int): Boolean
}
