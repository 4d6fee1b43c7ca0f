/*
 * Declares the game-card protocol calls under appId 1 and max type 6188: two request/response
 * calls that return Observables, and one broadcast subscription keyed by min type 820.
 * GameCardApiImpl sets the same req, rsp and broadcast numbers by hand on its SmartRequests. If a
 * number changes on one side, it must change on the other side too.
 */
package app.game.api

import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.core.yyp.smart.anotation.AlleLia
import com.yy.core.yyp.smart.anotation.SmartParam
import com.yy.core.yyp.smart.anotation.SmartUri
import com.yy.mobile.plugin.fennero.core.game.bean.UserChatGameCardResp

import io.reactivex.Observable

interface GameCardApi {
    //查询用户名片
    @SmartUri(appId = 1, max = 6188, req = 824, rsp = 825)
    fun queryChatGameCard(
        @SmartParam("gameId") gameId: Long,
        @SmartParam(isMutableList = true, value = "uids") uids: List<Long>
    ): Observable<UserChatGameCardResp>

    //发送名片
    @SmartUri(appId = 1, max = 6188, req = 818, rsp = 819)
    fun sendGameCard(
        @SmartParam("cardId") cardId: Long,
        @SmartParam("userCardId") userCardId: Long,
        @SmartParam("sendType") sendType: Int
    ): Observable<BaseEntity>

    //我分享了名片弹幕广播
    @AlleLia(appId = 1, max = 6188, min = 820)
    fun gameCardBroadCast(result: BaseSubscriber<String>): String
}
