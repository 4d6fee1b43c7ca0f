/*
 * Declares one request that returns an Observable game-select response, with its routing values
 * given by the annotation.
 */
package gameselect

import com.yy.core.yyp.smart.anotation.SmartUri
import com.yy.dreamer.opengame.entity.GameSelectRsp
import io.reactivex.Observable

interface GameSelectService {

    @SmartUri(max = 6188, appId = 1, req = 760, rsp = 761)
    fun getGameSelect(): Observable<GameSelectRsp>
}
