/*
 * Keep-annotated data holder for free-gift task state. Its only logic replaces task_info while
 * logging the old and new cur_task.
 */
package com.yy.mobile.plugin.fennero.core.freegift

import androidx.annotation.Keep

import com.yy.mobile.util.log.Logger

@Keep
data class FreeRalmeNo(
    var task_info: FreeGiftUserInfo?, //当前任务信息
    var switch: Boolean? = false, //任务开关
    var room_total_gift: Long = 0, //房间总进度
    var bubble_msg: String? = "", //浮窗信息
    var bubble_icon: String? = "", //浮窗图标
    var free_gift_id: Int = 0, // 礼物id
    var svga: String? = "" //svga礼物控制动效
) {
    /**
     * Logs before assigning, so the log line still shows the previous task.
     */
    fun updateTaskInfo(newInfo: FreeGiftUserInfo) {
        Logger.info(
            "[免费礼物-FreeRalmeNo]", "updateTaskInfo " +
                    "curTask=${task_info?.cur_task}, newTask=${newInfo.cur_task}"
        )
        task_info = newInfo
    }

    /**
     * Leaves out svga; the other fields are listed.
     */
    override fun toString(): String =
        "FreeRalmeNo(task_info=$task_info, switch=$switch, room_total_gift=$room_total_gift, " +
                "bubble_msg=$bubble_msg, bubble_icon=$bubble_icon, free_gift_id=$free_gift_id)"
}
