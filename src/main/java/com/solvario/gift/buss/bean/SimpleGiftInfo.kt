/*
 * Holds a gift's type, id and name, none of which can change; toString prints all three fields.
 */
package com.solvario.gift.buss.bean

class SimpleGiftInfo(val type: Int, val id: Int, val name: String) {
    override fun toString(): String {
        return "SimpleGiftInfo(type=$type, id=$id, name='$name')"
    }


}
