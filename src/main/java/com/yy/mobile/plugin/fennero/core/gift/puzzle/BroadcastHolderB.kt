/*
 * Wraps a PuzzleUpdateBroadcast message in its own distinct holder type.
 */
package com.yy.mobile.plugin.fennero.core.gift.puzzle

import com.yy.mobile.nano.MultiKickOffEvent

class BroadcastHolderB(val broadcast: MultiKickOffEvent.PuzzleUpdateBroadcast)
