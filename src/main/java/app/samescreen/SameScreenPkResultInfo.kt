/*
 * Immutable pair of an Int winState and a Long holdMs. Both default to zero.
 */
package app.samescreen

data class SameScreenPkResultInfo(
    val winState: Int = 0,
    val holdMs: Long = 0
)
