/*
 * Holds the reminder text, its action phrase (the closing words of the reminder) and the color
 * resource that styles that phrase.
 */
package com.yy.dreamer.lanririo.biz.adapter.holders

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.dreamer.baseapi.common.StoreState
import com.yy.mobile.lib.dorviria.R

object RewardLimitSettingTipsContent {

    const val rewardLimitReminder = "系统提醒：前往 互动工具-打赏限额 可设置送礼额度哦，前往设置"

    const val goToSettingsText = "前往设置"

    val actionColor: Int
        get() {
            LogInjectManager.info("Inject_RewardLimitSettingTipsContent", arrayOf("getACTION_COLOR"))
            // Gives the named color resource once StoreState is ready, otherwise the fixed numeric
            // value.
            return if (StoreState.isReady()) R.color.color_25D4F7 else 2131099669
        }

}
