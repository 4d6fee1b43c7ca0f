/*
 * Event holding online uids, an optional uid-keyed ChannelUserInfo map and an optional context
 * string; its generated accessors do no logging.
 */
package app.channel.bean

import androidx.collection.LongSparseArray
import com.yy.core.channel.basechannel.ChannelUserInfo
import java.util.LinkedList

data class ChannelOnUpdateOnlineUserIdListEvent(
    val onlineUidList: LinkedList<Long>,
    val channelUserInfoMap: LongSparseArray<ChannelUserInfo>?,
    val context: String?
)
