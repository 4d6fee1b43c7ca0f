/*
 * Carries the EnterShowData for a user-enter broadcast. setEffectInfo can replace it, and
 * isBigShow reads the flag from whichever object is current. Every accessor first calls
 * LogInjectManager.info with its name.
 */
package app.channel.bean

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.ui.data.EnterShowData
import com.yy.mobile.plugin.fennero.ui.data.ExtData

class ChannelUserEnterBroadcastEventArgs(private var effectInfo: EnterShowData) {

    fun getEffectInfo(): EnterShowData {
        LogInjectManager.info("Inject_ChannelUserEnterBroadcastEventArgs", arrayOf<Any?>("getEffectInfo"))
        return effectInfo
    }

    fun setEffectInfo(effectInfo: EnterShowData) {
        LogInjectManager.info("Inject_ChannelUserEnterBroadcastEventArgs", arrayOf<Any?>("setEffectInfo", effectInfo))
        this.effectInfo = effectInfo
    }

    fun isBigShow(): Boolean {
        LogInjectManager.info("Inject_ChannelUserEnterBroadcastEventArgs", arrayOf<Any?>("isBigShow"))
        val extData: ExtData? = effectInfo.extData
        // Returns true only when extData is non-null and its isBigShow equals true. A null extData
        // gives null == true, which is false.
        return extData?.isBigShow == true
    }
}
