/*
 * Declares three asynchronous broadcast subscriptions that each take a String subscriber and
 * return a String; the annotations share appId 1 and max 8290 and differ only in min.
 */
package punishment.broadcast

import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.core.yyp.smart.anotation.AlleLia

interface PunishmentBroadcast {
    /**
     * 扣除剩余时间广播
     * */
    @AlleLia(appId = 1, max = 8290, min = 3003, sync = false)
    fun deductPunishDurationBroadcast(result: BaseSubscriber<String>): String

    /**
     * 禁言广播
     * */
    @AlleLia(appId = 1, max = 8290, min = 3002, sync = false)
    fun punishBroadcast(result: BaseSubscriber<String>): String

    /**
     * 房间禁言广播
     * */
    @AlleLia(appId = 1, max = 8290, min = 3004, sync = false)
    fun roomPunishBroadcast(result: BaseSubscriber<String>): String
}
