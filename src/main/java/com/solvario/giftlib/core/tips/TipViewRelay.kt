/*
 * Lets tip content ask its host to lift the tip by appendHeight.
 */
package com.solvario.giftlib.core.tips

interface TipViewRelay {
    fun relayTipView(appendHeight:Int)
}
