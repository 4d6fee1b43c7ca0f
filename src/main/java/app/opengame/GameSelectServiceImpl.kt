/*
 * Builds the no-argument GameSelectService request by hand and returns SmartBridge.call's result
 * as an RxJava Observable instead of suspending.
 */
package app.opengame

import com.yy.core.yyp.smart.SmartBridge
import com.yy.core.yyp.smart.SmartCallParams
import com.yy.core.yyp.smart.SmartParam2
import com.yy.dreamer.opengame.entity.GameSelectRsp

import io.reactivex.Observable

class GameSelectServiceImpl : GameSelectService {
    override fun getGameSelect(): Observable<GameSelectRsp> {

        val smartCallParams = SmartCallParams().apply {
            appId = 1
            max = 6188
            reqUri = 760
            rspUri = 761
            reliable = true
            timeoutMillis = 15000
            priority = 0
        }

        // Both params and args are empty, and their lengths must stay equal.
        smartCallParams.params = arrayOf<SmartParam2>(
            )
        smartCallParams.args = arrayOfNulls<Any>(0)
        smartCallParams.responseClass = GameSelectRsp::class.java
        // Generic types are erased, so this cast only checks for Observable. A wrong element type
        // fails later, in the subscriber.
        return SmartBridge.call(smartCallParams) as Observable<GameSelectRsp>
    }
}
