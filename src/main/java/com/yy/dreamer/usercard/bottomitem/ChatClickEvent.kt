/*
 * Data event holding a user id, with a toString that labels it by uid.
 */
package com.yy.dreamer.usercard.bottomitem

data class ChatClickEvent(val userId: Long) {
    override fun toString(): String {
        return "YYUserCardBottomItemChatClickEvent(uid=$userId)"
    }
}
