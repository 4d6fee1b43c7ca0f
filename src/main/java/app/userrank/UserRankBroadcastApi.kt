/*
 * Declares a broadcast call whose AlleLia annotation fixes appId 1, min 100, max 9188.
 */
package app.userrank

import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.core.yyp.smart.anotation.AlleLia

interface UserRankBroadcastApi {
    @AlleLia(appId = 1, min = 100, max = 9188)
    fun userRankBroadcast(result: BaseSubscriber<String>): String
}
