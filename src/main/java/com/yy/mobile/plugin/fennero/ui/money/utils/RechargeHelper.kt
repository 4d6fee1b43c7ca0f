/*
 * Opens the recharge explanation page in a cancelable web dialog.
 */
package com.yy.mobile.plugin.fennero.ui.money.utils

import android.app.Activity
import com.yy.mobile.plugin.fennero.core.utils.ChannelUrlProvider
import com.yy.mobile.plugin.fennero.ui.utils.DreamerUiUtils

/**
 * 充值页的辅助操作
 */
object RechargeHelper {
    /** 弹出充值说明网页 */
    @JvmStatic
    fun showRechargeTip(activity: Activity?) {
        // showWebDialog itself skips a null or finishing activity and an empty URL.
        DreamerUiUtils.showWebDialog(activity, ChannelUrlProvider.expensesQaUrl, true, true, null)
    }
}
