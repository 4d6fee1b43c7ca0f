package com.yy.mobile.plugin.fennero.ui.money

/**
 * The wallet's pages when JinZuan recharge is off (PayWayAdapter): the page index, its tab title
 * and the currency it recharges (4 Y coin, 1 amethyst).
 */
enum class RechargeFragmentTab2(val index: Int, val title: String, val currencyType: Int) {
    TAB_YB(0, "Y币", 4),
    TAB_AMETHYST(1, "紫水晶", 1)
}
