/*
 * Data class pairing optional left and right contributor rank lists, compared by value.
 */
package app.pk.rank

import com.yy.mobile.nano.MidaTiaProto as JoinChannelEvent

data class MidaTiaPkContributorRankListChangeArgs(
    val left: JoinChannelEvent.ContributorRankList? = null,
    val right: JoinChannelEvent.ContributorRankList? = null
)
