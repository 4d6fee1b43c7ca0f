/*
 * Implements ChatGameCardApi by hand. Each method fills a fresh SmartCallParams with routing
 * numbers, the call arguments and their names, passes it to SmartBridge.execute and casts the
 * result. The two request methods use req/rsp pairs 824/825 and 818/819, with a 15000 timeout and
 * version 0, and cast to an Observable. The broadcast sets only rsp 820, marks the call as an
 * observer of String and casts to String. The numbers written here must stay in step with the
 * annotations on ChatGameCardApi, since nothing in this class reads those annotations.
 */
package app.game.card

import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.SmartBridge
import com.yy.core.yyp.smart.SmartCallParams
import com.yy.core.yyp.smart.SmartObserverResult
import com.yy.core.yyp.smart.SmartParamInfo
import com.yy.mobile.plugin.fennero.core.game.bean.UserChatGameCardResp

import io.reactivex.Observable

/**
 * 游戏卡片
 *
 */
class ChatGameCardApiImpl : ChatGameCardApi {
    /**
     * Mirrors the AlleLia annotation: max 6188 and rsp 820 equal its max and min.
     */
    override fun gameCardBroadCast(result: SmartObserverResult<String>): String {
        val params = SmartCallParams()
        params.max = 6188
        params.rsp = 820
        params.appId = 1
        params.isSmartCall = true
        params.isObserver = true
        // The observer type and the result type are both String, matching the
        // SmartObserverResult<String> passed in values.
        params.observerType = String::class.java
        // the broadcast passes one empty parameter slot
        val smartParams = arrayOfNulls<SmartParamInfo>(1)
        // The observer itself is the only value handed to the bridge, and the call sends no
        // request fields.
        params.values = arrayOf<Any>(result)
        params.smartParams = smartParams
        params.resultType = String::class.java
        return SmartBridge.execute(params) as String
    }

    override fun queryChatGameCard(
        gameId: Long,
        uids: List<Long>
    ): Observable<UserChatGameCardResp> {
        val params = SmartCallParams()
        params.appId = 1
        params.max = 6188
        params.req = 824
        params.rsp = 825
        params.isSmartCall = true
        params.timeout = 15000
        params.version = 0
        params.values = arrayOf<Any>(gameId, uids)
        // Names in smartParams line up by index with values, so gameId and uids must keep the same
        // order in both arrays.
        params.smartParams = arrayOf(SmartParamInfo(0, "gameId"), SmartParamInfo(0, "uids"))
        params.resultType = UserChatGameCardResp::class.java
        return SmartBridge.execute(params) as Observable<UserChatGameCardResp>
    }

    override fun sendGameCard(
        cardId: Long,
        userCardId: Long,
        sendType: Int
    ): Observable<BaseEntity> {
        val params = SmartCallParams()
        params.appId = 1
        params.max = 6188
        params.req = 818
        params.rsp = 819
        params.isSmartCall = true
        params.timeout = 15000
        params.version = 0
        // Order here must match the three SmartParamInfo names below: cardId, userCardId,
        // sendType.
        params.values = arrayOf<Any>(cardId, userCardId, sendType)
        params.smartParams = arrayOf(
            SmartParamInfo(0, "cardId"),
            SmartParamInfo(0, "userCardId"),
            SmartParamInfo(0, "sendType")
        )
        params.resultType = BaseEntity::class.java
        return SmartBridge.execute(params) as Observable<BaseEntity>
    }
}
