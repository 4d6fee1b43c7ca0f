package app.channel.args

import com.garvato.core.channel.ChannelInfo
import com.garvato.core.basechannel.ChannelLoginUserPowerInfoV2

// The arguments are only checked for null on construction; nothing is stored.
class ChannelStateArgs(
    curChannelInfo: ChannelInfo,
    currentChannelLoginUserPowerInfo: ChannelLoginUserPowerInfoV2,
    isLogined: Boolean
)
