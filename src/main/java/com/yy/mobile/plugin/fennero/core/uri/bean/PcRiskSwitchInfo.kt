/*
 * Holds two nullable flags, so callers must handle null apart from true and false.
 */
package com.yy.mobile.plugin.fennero.core.uri.bean

import androidx.annotation.Keep

@Keep
class PcRiskSwitchInfo(
    /**是否显示「匿名」选项**/
    val annonySwitch: Boolean?,
    /**是否展示风险图标**/
    val riskSwitch: Boolean?,
)
