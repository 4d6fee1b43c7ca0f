/*
 * Pairs the self and rival top-three rank lists, each empty by default.
 */
package app.samescreen

data class SameScreenPkTop3(
    val selfTop3: List<SameScreenPkRankMember> = emptyList(),
    val rivalTop3: List<SameScreenPkRankMember> = emptyList(),
)
