package app.channel.admin

import androidx.collection.LongSparseArray
import com.yy.core.channel.basechannel.ChannelUserInfo
import java.util.LinkedList

/**
 * 频道内在线联盟号列表更新
 */
data class ChannelOnUpdateOnlineUserIdListEvent (
        val onlineUidList: LinkedList<Long>,
        val channelUserInfoMap: LongSparseArray<ChannelUserInfo>?,
        val context: String?
)
