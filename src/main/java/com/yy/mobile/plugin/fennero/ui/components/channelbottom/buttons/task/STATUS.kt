package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task

/**
 * 任务中心状态，[values] 是服务端下发的 status
 */
enum class STATUS(val values: Int) {
    /** 当前无任务（明日再来） */
    NONE(0),

    /** 有任务奖励未领取 */
    HAS_TASK(1),

    /** 任务倒计时中 */
    COUNT_DOWN(2),

    /** 有任务，不展示倒计时 */
    HAS_TASK_NO_COUNT_DOWN(3)
}
