/*
 * Event payload carrying the contributor rank lists for both PK sides; either may be null.
 */
package midatia.event

import com.yy.mobile.nano.MidaTiaProto

data class MidaTiaPkContributorRankListChangeArgs(
    val left: MidaTiaProto.ContributorRankList? = null,
    val right: MidaTiaProto.ContributorRankList? = null
)
