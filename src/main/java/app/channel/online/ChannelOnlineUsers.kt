/*
 * Mutable holder of a showNum count and a list of ChannelIUserInfoV2 entries, each of which can be
 * replaced.
 */
package app.channel.online

import com.yy.core.room.play.ChannelIUserInfoV2

class ChannelOnlineUsers(
    var showNum: Int,
    var onlineUsers: List<ChannelIUserInfoV2>
)
