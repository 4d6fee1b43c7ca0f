/*
 * Stores an all-mic flag and a set of chosen Long ids.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.quadelio.micreward

data class RewardBean(var isAllMic: Boolean = false, var chooseMicList: MutableSet<Long> = mutableSetOf())
