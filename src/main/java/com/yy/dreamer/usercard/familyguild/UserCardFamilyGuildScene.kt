/*
 * Lists the card scenes for family/guild display: chatroom, dating, basic and unknown.
 */
package com.yy.dreamer.usercard.familyguild

enum class UserCardFamilyGuildScene {
    CHATROOM,
    DATING,
    BASIC,
    UNKNOWN,
}
