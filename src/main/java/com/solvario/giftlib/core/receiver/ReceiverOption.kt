/*
 * Holds one receiver choice for the gift list; uid and avatar are optional.
 */
package com.solvario.giftlib.core.receiver

data class ReceiverOption(
    var uid: Long? = 0,
    var avatar: String? = "",
    val itemName: CharSequence,
    val bottomDisPlayName: CharSequence,
    val seatIndex: Int,
    val isNewFlag: Boolean = false
) {
    /**
     * Prints only the name, seat index and new flag.
     */
    override fun toString(): String {
        return "[$itemName,$seatIndex,$isNewFlag]"
    }
}
