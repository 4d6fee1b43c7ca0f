package app.channel.admin

import androidx.collection.LongSparseArray
import com.yy.core.channel.basechannel.ChannelUserInfo
import java.util.LinkedList

/**
 * The answer to an online-user list request: the uids, their channel user infos when known, and
 * the context (timestamp) the request was sent with.
 */
class OnlineUidListUpdateEvent(
    uidList: List<Long>,
    val channelUserInfoMap: LongSparseArray<ChannelUserInfo>?,
    val context: String?
) {
    val uidListValue: LinkedList<Long> = LinkedList(uidList)
}
