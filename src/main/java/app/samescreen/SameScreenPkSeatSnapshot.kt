/*
 * Pairs a seatIndex with an optional SameScreenPkMember. The defaults are index zero and a null
 * user.
 */
package app.samescreen

data class SameScreenPkSeatSnapshot(
    val seatIndex: Int = 0,
    val user: SameScreenPkMember? = null
)
