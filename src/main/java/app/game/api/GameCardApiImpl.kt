/*
 * Hand-built implementation of GameCardApi. Each method fills a SmartRequest with the protocol
 * numbers from the interface annotations and passes it to RequestSender.send. The two request
 * calls use a 15000 ms timeout with no retry. They map each argument by position to a named
 * RequestParam. The broadcast call registers a String-typed subscriber instead of sending a
 * request.
 */
package app.game.api

import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.core.yyp.smart.RequestParam
import com.yy.core.yyp.smart.RequestSender
import com.yy.core.yyp.smart.SmartRequest
import com.yy.mobile.plugin.fennero.core.game.bean.UserChatGameCardResp

import io.reactivex.Observable

class GameCardApiImpl : GameCardApi {
    
    override fun gameCardBroadCast(result: BaseSubscriber<String>): String {
        // No reqType is set here. The request is flagged as a broadcast on rspType 820, and the
        // subscriber is the only arg while its params slot stays null.
        return RequestSender.send<String>(SmartRequest().apply {
            maxType = 6188
            rspType = 820
            appId = 1
            isSmartProtocol = true
            isBroadcast = true
            broadcastType = String::class.java
            params = arrayOfNulls<RequestParam>(1)
            args = arrayOf(result)
            responseType = String::class.java
        })
    }
    
    override fun queryChatGameCard(gameId: Long, uids: List<Long>): Observable<UserChatGameCardResp> {
        return RequestSender.send(SmartRequest().apply {
            appId = 1
            maxType = 6188
            reqType = 824
            rspType = 825
            isSmartProtocol = true
            timeout = 15000
            retryCount = 0
            params = arrayOfNulls<RequestParam>(2)
            // The params!! writes below rely on params being assigned just above. Moving that
            // assignment after this block would throw. args[i] and params[i] must stay
            // index-aligned, e.g. index 1 holds uids and is named "uids".
            args = arrayOfNulls<Any?>(2).apply {
                this[0] = gameId
                this[1] = uids
                params!![0] = RequestParam(0, "gameId")
                params!![1] = RequestParam(0, "uids")
            }
            responseType = UserChatGameCardResp::class.java
        })
    }
    
    override fun sendGameCard(cardId: Long, userCardId: Long, sendType: Int): Observable<BaseEntity> {
        return RequestSender.send(SmartRequest().apply {
            appId = 1
            maxType = 6188
            reqType = 818
            rspType = 819
            isSmartProtocol = true
            timeout = 15000
            retryCount = 0
            params = arrayOfNulls<RequestParam>(3)
            // Same positional mapping with three slots: 0 cardId, 1 userCardId, 2 sendType.
            args = arrayOfNulls<Any?>(3).apply {
                this[0] = cardId
                this[1] = userCardId
                this[2] = sendType
                params!![0] = RequestParam(0, "cardId")
                params!![1] = RequestParam(0, "userCardId")
                params!![2] = RequestParam(0, "sendType")
            }
            responseType = BaseEntity::class.java
        })
    }
}
