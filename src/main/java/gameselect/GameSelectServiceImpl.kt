/*
 * Builds the game-select request by hand, copying the appId, max, req and rsp values from the
 * interface annotation, and hands it to RequestSender.
 */
package gameselect

import com.yy.core.yyp.smart.RequestParam
import com.yy.core.yyp.smart.RequestSender
import com.yy.core.yyp.smart.SmartRequest
import com.yy.dreamer.opengame.entity.GameSelectRsp
import io.reactivex.Observable

class GameSelectServiceImpl : GameSelectService {


    override fun getGameSelect(): Observable<GameSelectRsp> {
        var obj = SmartRequest()
        obj.appId = 1
        obj.max = 6188
        obj.req = 760
        obj.rsp = 761
        // The args and params are empty because the call takes no input; it is sent async with a
        // 15000 timeout and a retry count of zero.
        obj.args = arrayOf()
        obj.params = arrayOf<RequestParam>()
        obj.isAsync = true
        obj.responseClass = GameSelectRsp::class.java
        obj.timeout = 15000
        obj.retryCount = 0
        return RequestSender.send(obj) as Observable<GameSelectRsp>
    }
}
