/*
 * Wraps one ChannelLoginUserPowerInfoV2 fixed at construction and returns that same instance on
 * every read.
 */
package channel.args

import com.garvato.core.basechannel.ChannelLoginUserPowerInfoV2

/**
 * 频道登录用户权限信息
 */
class ChannelPowerInfoHolder(private val currentChannelLoginUserPowerInfo: ChannelLoginUserPowerInfoV2) {

    fun getCurrentChannelLoginUserPowerInfo() = currentChannelLoginUserPowerInfo
}
