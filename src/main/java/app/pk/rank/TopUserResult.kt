/*
 * Pairs an Int result and nickExt string with an optional array of top-user entries.
 */
package app.pk.rank

import com.yy.mobile.nano.MidaTiaProto as JoinChannelEvent

class TopUserResult(
    val result: Int,
    val nickExt: String,
    val topUserInfo: Array<JoinChannelEvent.TopUserInfo>?
)
