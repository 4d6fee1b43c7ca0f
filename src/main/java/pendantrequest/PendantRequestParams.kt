package pendantrequest

import com.yy.mobile.nano.room.BizIdentity

/** What the side pendants of a room are requested for: the channel, its business identity, revenue channel and app, category and sub type, the play app and whether the room has a password. */
data class PendantRequestParams(
    val sid: Long,
    val bizIdentity: BizIdentity,
    val usedChannel: Long,
    val revenueAppId: Long,
    val category: Int,
    val subType: Int,
    val appId: Int,
    val needTask: Boolean,
    val hasPassword: Boolean
)
