/*
 * Immutable entry that pairs a uid and an avatar with a Long amount. Each field defaults to zero
 * or empty.
 */
package app.samescreen

data class SameScreenPkRankMember(
    val uid: Long = 0,
    val avatar: String = "",
    val amount: Long = 0
)
