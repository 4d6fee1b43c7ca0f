/*
 * Holds the user id and the optional sid and ssid that createQueryParams builds.
 */
package com.yy.dreamer.usercard.familyguild

data class UserCardFamilyGuildQueryParams(
    val uid: Long,
    val sid: Long?,
    val ssid: Long?
)
