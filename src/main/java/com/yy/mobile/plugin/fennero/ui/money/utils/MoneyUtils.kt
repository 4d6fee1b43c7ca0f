/*
 * Decides whether a recharge tier shows its gift badge, from the tier's gifts and the activity's
 * server time.
 */
package com.yy.mobile.plugin.fennero.ui.money.utils

import com.yy.mobile.plugin.fennero.ui.money.item.BigRechargeActivityInfo
import com.yy.mobile.plugin.fennero.ui.money.item.InfoListItem
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 充值档位的展示判断
 */
object MoneyUtils {
    /**
     * 档位是否显示“送”标：档位有赠送（钻石或道具），且当前在档位的活动时间内
     * （当前时间取 [actInfo] 的服务器时间，没有时用本机时间）
     */
    @JvmStatic
    fun isShowSendIcon(item: InfoListItem?, actInfo: BigRechargeActivityInfo?): Boolean {
        if (item == null) return false
        // A present amount, first prop id or second prop id above zero each counts as a gift.
        val hasPresent = item.presentAmount > 0 || item.propId > 0 || item.secondPropId > 0
        if (!hasPresent) return false
        return RechargeUtils.isInActTime(item, serverTime(actInfo))
    }

    private fun serverTime(actInfo: BigRechargeActivityInfo?): Long {
        val curr = actInfo?.currTime ?: return 0L
        return try {
            // A new formatter is made on each call because SimpleDateFormat keeps parse state.
            // Text not in yyyy-MM-dd HH:mm:ss form throws and yields 0.
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(curr)?.time ?: 0L
        } catch (e: Exception) {
            0L
        }
    }
}
