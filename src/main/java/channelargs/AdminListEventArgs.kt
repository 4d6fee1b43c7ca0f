package channelargs

/**
 * The channel's answer to an admin list query: the admins' uids, the result code (0: done) and
 * the context the query was sent with.
 */
class AdminListEventArgs @JvmOverloads constructor(
    @JvmField val adminList: List<Long>? = null,
    @JvmField val resCode: Int = 0,
    @JvmField val context: String? = null
) {
    override fun toString(): String = "AdminListEventArgs(adminList=$adminList, resCode=$resCode, context=$context)"
}
