/*
 * Mutable holder of three Double amounts, each starting at 0.0 when not given.
 */
package com.yy.mobile.plugin.fennero.core.wallet

data class TeamGold(
    var yz: Double = 0.0,
    var bb: Double = 0.0,
    var jy: Double = 0.0
)
