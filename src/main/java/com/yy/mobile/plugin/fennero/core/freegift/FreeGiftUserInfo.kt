/*
 * Holds one user's free-gift task state in a room. It is marked Keep so R8 or ProGuard cannot
 * rename or strip its snake_case properties.
 */
package com.yy.mobile.plugin.fennero.core.freegift

import androidx.annotation.Keep

@Keep
data class FreeGiftUserInfo(
    var uid: Long? = 0L,
    var sid: Long? = 0L,
    var ssid:Long? = 0L,
    var task_list:List<FreeRalmeNoInfo>?,
    var cur_task: FreeRalmeNoInfo?,  // 当前正在执行得任务
    var today_reward_count: Long = 0L,
    var daily_reward_limit: Long = 0L,
    var pack_count: Long = 0L,  // 待领取的礼物数量

    var taskReceiveTimestamp: Long = 0L  // 任务领取的时间
) {

    /**
     * True only for a non-null current task with a nonzero id and status 0 or 1. For example, id 5
     * with status 2 gives false.
     */
    fun isCurrentHasTask(): Boolean {
        return cur_task != null && cur_task!!.task_id != 0L &&
                (cur_task!!.task_status == 0L || cur_task!!.task_status == 1L)
    }
}
