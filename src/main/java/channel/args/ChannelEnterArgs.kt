package channel.args

import com.garvato.core.channel.ChannelInfo
import com.garvato.core.basechannel.ChannelLoginUserPowerInfoV2

/**
 * @param curChannelInfo 当前所在频道信息
 */
class ChannelEnterArgs(
    curChannelInfo: ChannelInfo,
    currentChannelLoginUserPowerInfo: ChannelLoginUserPowerInfoV2,
    isEnabled: Boolean
)
