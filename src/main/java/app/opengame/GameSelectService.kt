/*
 * Declares a no-argument RxJava request whose SmartUri values GameSelectServiceImpl repeats by
 * hand.
 */
package app.opengame

import com.yy.core.yyp.smart.anotation.SmartUri
import com.yy.dreamer.opengame.entity.GameSelectRsp

import io.reactivex.Observable

interface GameSelectService {
    @SmartUri(
        appId = 1,
        max = 6188,
        req = 760,
        rsp = 761
    )
    fun getGameSelect(): Observable<GameSelectRsp>
}
