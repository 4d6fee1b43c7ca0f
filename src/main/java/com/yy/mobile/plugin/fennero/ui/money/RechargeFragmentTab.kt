package com.yy.mobile.plugin.fennero.ui.money

/**
 * The wallet's pages when JinZuan recharge is offered: the page index, its tab title and the
 * currency it recharges (68 JinZuan, 4 Y coin, 1 amethyst).
 */
enum class RechargeFragmentTab(val index: Int, val title: String, val currencyType: Int) {
    TAB_JINZUAN(0, "金钻", 68),
    TAB_YB(1, "Y币", 4),
    TAB_AMETHYST(2, "紫水晶", 1)
}
