/*
 * Wraps one PeachWin broadcast and returns that same instance unchanged.
 */
package com.yy.mobile.plugin.fennero.core.gift.puzzle

import com.yy.mobile.nano.RefreshEvent

class PeachWinBroadcastHolder(private val broadcast: RefreshEvent.PeachWin) {

    fun getBroadcast() = broadcast
}
