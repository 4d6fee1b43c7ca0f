/*
 * Declares the rank broadcast call, whose app id and message range come from the annotation.
 */
package app.userrank

import com.yy.core.yyp.smart.SmartObserverResult
import com.yy.core.yyp.smart.anotation.AlleLia

interface RankBroadcastApi {
    @AlleLia(appId = 1, max = 9188, min = 100)
    fun userRankBroadcast(result: SmartObserverResult<String>): String
}
