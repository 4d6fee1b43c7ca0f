package app.channel.args

import com.garvato.core.channel.ChannelInfo
import com.garvato.core.basechannel.ChannelLoginUserPowerInfoV2

// The arguments are checked for null on construction and stored as read-only properties.
class ChannelStateArgs(
    val curChannelInfo: ChannelInfo,
    val currentChannelLoginUserPowerInfo: ChannelLoginUserPowerInfoV2,
    val isLogined: Boolean
)
