/*
 * Marks the logged-in user as determined when ChannelApi reports them as police in the current
 * channel. The flag is set only in onRestart, with no event subscriptions and no
 * notifyPowerStateChanged call. It therefore changes only when onRestart runs again, and onStop
 * resets it to null.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.mobile.util.log.Logger

/**
 * 定义网警
 */
class PoliceStateItem(parent: PowerStateItem? = null) : PowerStateItem(parent, false) {

    companion object {
        private const val TAG = "PoliceStateItem"

        private const val descriptionText = "网警"
    }
    private var isPolice: Boolean? = null

    override fun getDescription(): String {
        LogInjectManager.info("Inject_PoliceStateItem", arrayOf<Any?>("description"))
        return descriptionText
    }

    override fun isDetermined(): Boolean {
        LogInjectManager.info("Inject_PoliceStateItem", arrayOf<Any?>("isDetermined"))
        return isPolice == true
    }

    override fun onRestart() {
        LogInjectManager.info("Inject_PoliceStateItem", arrayOf<Any?>("onRestart"))
        val currentChannelInfo = ChannelApi.Factory.get().getCurrentChannelInfo()
        // Checks against the channel info's topSid and subSid, not the ones inside the power info.
        isPolice = ChannelApi.Factory.get().getCurrentChannelLoginUserPowerInfo()
            .isChannelPOLICE(
                currentChannelInfo.topSid,
                currentChannelInfo.subSid
            )
        if (isPolice == true) {
            Logger.i(TAG, "#音频态#网警不支持开麦")
        }
        Logger.i(TAG, "isPolice:$isPolice")
    }

    override fun onStop() {
        LogInjectManager.info("Inject_PoliceStateItem", arrayOf<Any?>("onStop"))
        isPolice = null
    }

}
