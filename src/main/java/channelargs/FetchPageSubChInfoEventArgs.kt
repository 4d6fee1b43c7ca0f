package channelargs

import channelinfo.SubChannelInfo

/**
 * One page of a channel's sub channels, as the session answers a page request: the page number,
 * whether it is the last (isLast == 1), the sub channels on it and the request's extras (its
 * "reqCtx" among them), which some readers call params.
 */
class FetchPageSubChInfoEventArgs(
    val topSid: Long,
    val aSid: Long,
    val context: String?,
    val page: Int,
    val isLast: Int,
    val channelStructList: MutableList<SubChannelInfo>,
    val extras: Map<String, String>?
) {
    val params: Map<String, String>?
        get() = extras
}
