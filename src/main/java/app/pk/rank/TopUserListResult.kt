/*
 * Pairs an Int result and nickExt string with an optional list of contributor rank entries.
 */
package app.pk.rank

import com.yy.mobile.plugin.fennero.core.pk.bean.MidaTiaContributorRankInfo

class TopUserListResult(
    val result: Int,
    val nickExt: String,
    val topUserInfo: List<MidaTiaContributorRankInfo>?
)
