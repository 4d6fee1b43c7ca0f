/*
 * Immutable user entry made of a uid, display strings and Long counters. Every field defaults to
 * zero or empty.
 */
package app.samescreen

data class SameScreenPkMember(
    val uid: Long = 0,
    val nick: String = "",
    val nickExt: String = "",
    val avatar: String = "",
    val score: Long = 0,
    val channelCharm: Long = 0,
    val interactionValue: Long = 0,
    val avatarBorder: String = "",
    val avatarBorderStatic: String = ""
)
