/*
 * Holds a combo hit count and its level, neither of which can change; toString prints both values
 * under a label that is not the class name.
 */
package com.solvario.gift.buss.bean

class SingleSendGiftComboEvent constructor(val comboHit: Int, val comboHitLevel: Int) {

    override fun toString(): String {
        return "CCSingleSendGiftComboEvent(comboHit=$comboHit, comboHitLevel=$comboHitLevel)"
    }

}
