package app.game.card

import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.SmartObserverResult
import com.yy.core.yyp.smart.anotation.AlleLia
import com.yy.core.yyp.smart.anotation.SmartParam
import com.yy.core.yyp.smart.anotation.SmartUri
import com.yy.mobile.plugin.fennero.core.game.bean.UserChatGameCardResp

import io.reactivex.Observable

/**
 * 游戏卡片
 *
 */
interface ChatGameCardApi {

    /**
     * 游戏卡片变化广播
     */
    @AlleLia(appId = 1, max = 6188, min = 820)
    fun gameCardBroadCast(result: SmartObserverResult<String>): String

    /**
     * 	游戏名片查看
     */
    @SmartUri(appId = 1, max = 6188, req = 824, rsp = 825)
    fun queryChatGameCard(
        @SmartParam("gameId") gameId: Long,
        @SmartParam("uids", isMutableList = true) uids: List<Long>
    ): Observable<UserChatGameCardResp>

    /**
     * 游戏名片发送
     */
    @SmartUri(appId = 1, max = 6188, req = 818, rsp = 819)
    fun sendGameCard(
        @SmartParam("cardId") cardId: Long,
        @SmartParam("userCardId") userCardId: Long,
        @SmartParam("sendType") sendType: Int,
    ): Observable<BaseEntity>
}
