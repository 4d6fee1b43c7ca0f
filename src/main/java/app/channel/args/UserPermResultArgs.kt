/*
 * Wraps one ChannelLoginUserPowerInfoV2 result; its single getter logs the call under a
 * LogInjectManager tag and returns the same instance given to the constructor.
 */
package app.channel.args

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.garvato.core.basechannel.ChannelLoginUserPowerInfoV2

class UserPermResultArgs(
    private val currentChannelLoginUserPowerInfoValue: ChannelLoginUserPowerInfoV2
) {
    fun getCurrentChannelLoginUserPowerInfo(): ChannelLoginUserPowerInfoV2 {
        LogInjectManager.info(
            "Inject_IChannelOnGetUserPermResArgs",
            arrayOf<Any?>("getCurrentChannelLoginUserPowerInfo")
        )
        return currentChannelLoginUserPowerInfoValue
    }
}
