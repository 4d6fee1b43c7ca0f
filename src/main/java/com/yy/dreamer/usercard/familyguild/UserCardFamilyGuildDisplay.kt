/*
 * Holds whether the family/guild line is shown and its text; EMPTY is the hidden value.
 */
package com.yy.dreamer.usercard.familyguild

data class UserCardFamilyGuildDisplay(
    val visible: Boolean,
    val text: String,
) {
    companion object {
        val EMPTY = UserCardFamilyGuildDisplay(visible = false, text = "")
    }
}
