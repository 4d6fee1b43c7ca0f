/*
 * Wraps one PeachOut broadcast and returns that same instance unchanged.
 */
package com.yy.mobile.plugin.fennero.core.gift.puzzle

import com.yy.mobile.nano.RefreshEvent

class PeachOutBroadcastHolder(private val broadcast: RefreshEvent.PeachOut) {

    fun getBroadcast() = broadcast
}
