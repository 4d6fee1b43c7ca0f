/*
 * Declares the find-play protocol under appId 1 with max 6188: two broadcast registrations take a
 * BaseSubscriber and return a String, while four requests pair a req id with a rsp id and return
 * an RxJava Observable. Each @SmartParam name is the key its argument is sent under.
 * FindPlayProtocolImpl repeats these ids and keys by hand, so any change here must be made there
 * too.
 */
package com.yy.mobile.plugin.fennero.core.plugins.gameplugin

import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.core.yyp.smart.anotation.AlleLia
import com.yy.core.yyp.smart.anotation.SmartParam
import com.yy.core.yyp.smart.anotation.SmartUri
import com.yy.mobile.plugin.fennero.core.baseroom.bean.AppGameInfoListBean
import com.yy.mobile.plugin.fennero.core.plugins.gameplugin.bean.FindPlayStatusAndAuditBean as FindPlayAuditBean
import com.yy.mobile.plugin.fennero.core.plugins.gameplugin.bean.FindPlayStatusAndAuditBean
import com.yy.mobile.plugin.fennero.core.plugins.gameplugin.bean.RoomFindPlayStatus

import io.reactivex.Observable

interface FindPlayProtocol {
    /**
     * The min value here is the same number that FindPlayProtocolImpl sets as rsp for this
     * broadcast.
     */
    @AlleLia(appId = 1, min = 286, max = 6188)
    fun findPlayAuditChangeBroadcast(result: BaseSubscriber<FindPlayAuditBean>): String

    @SmartUri(
        appId = 1,
        req = 269,
        rsp = 270,
        max = 6188
    )
    /**
     * The uid argument is sent under the key topSid, not uid.
     */
    fun reqFindPlay(
        @SmartParam("topSid") uid: Long,
        @SmartParam("gameId") gameId: Int,
        @SmartParam("sloganDesc") sloganDesc: String,
        @SmartParam("tagIds") tagIds: List<Int>,
        @SmartParam("modeIds") modeIds: List<Int>,
        @SmartParam("levelIds") levelIds: List<Int>
    ): Observable<BaseEntity>

    @SmartUri(
        appId = 1,
        req = 273,
        rsp = 274,
        max = 6188
    )
    fun queryFindPlayStatus(@SmartParam("topSid") topSid: Long): Observable<RoomFindPlayStatus>

    @SmartUri(
        appId = 1,
        req = 271,
        rsp = 272,
        max = 6188
    )
    fun closeFindPlay(@SmartParam("topSid") topSid: Long): Observable<BaseEntity>

    @AlleLia(appId = 1, min = 710, max = 6188)
    fun findPlayStatusAuditChangeBroadcast(result: BaseSubscriber<FindPlayStatusAndAuditBean>): String

    /**
     * Still implemented in FindPlayProtocolImpl, where the argument is sent under the key uid.
     */
    @Deprecated("该接口及相关逻辑已废弃")
    @SmartUri(appId = 1, req = 694, rsp = 695, max = 6188)
    fun queryAppGameList(@SmartParam("uid") uid: Long): Observable<AppGameInfoListBean>

}
