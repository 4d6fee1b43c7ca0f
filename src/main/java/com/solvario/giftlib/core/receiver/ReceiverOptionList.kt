/*
 * Holds the receiver options on offer and the index of the selected one; toString joins the
 * options with commas for log output.
 */
package com.solvario.giftlib.core.receiver

data class ReceiverOptionList(val options: List<ReceiverOption>, val selectItemIndex: Int) {
    override fun toString(): String {
        val optionsStr = options.joinToString(",") {
            it.toString()
        }
        return "options:${optionsStr} selectItemIndex:$selectItemIndex"
    }
}
