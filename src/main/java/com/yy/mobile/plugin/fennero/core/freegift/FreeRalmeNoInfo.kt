/*
 * Keep-annotated task record in which every field is nullable and defaults to 0.
 */
package com.yy.mobile.plugin.fennero.core.freegift

import androidx.annotation.Keep

@Keep
data class FreeRalmeNoInfo(
    var task_id: Long? = 0, //任务id
    var task_status: Long? = 0, //任务状态
    var require_stay_time: Long? = 0, //要求停留时间
    var cur_stay_time: Long? = 0, //当前停留时间
    var task_reward: Long? = 0 //任务奖励个数
)
