/*
 * Wraps a nullable MultiGiftInfo together with the inherited app id and channel. Reading
 * multiGiftInfo reports the getter to LogInjectManager.info, and toString reads all three values
 * through their logging getters.
 */
package com.yy.mobile.plugin.fennero.core.gift.event

import androidx.annotation.Keep

import com.baidu.yy.mobile.pandora.base.LogInjectManager

import tv.athena.gift.core.giftapi.bean.MultiGiftInfo

@Keep
class MultiGiftBroadcastWithoutGiftInfoEvent(appId: Int, usedChannel: Int, multiGiftInfo: MultiGiftInfo?) :
    BaseRevenueEvent(appId, usedChannel) {

    val multiGiftInfo: MultiGiftInfo? = multiGiftInfo
        get() {
            LogInjectManager.info("Inject_MultiGiftBroadcastWithoutGiftInfoEvent", arrayOf<Any?>("getMultiGiftInfo"))
            return field
        }

    override fun toString(): String {
        // Fields run together with no separator, so a null info with app id 1 and channel 2 gives
        // multiGiftInfo=nullappId=1usedChannel=2.
        return "MultiGiftBroadcastWithoutGiftInfoEvent(multiGiftInfo=${multiGiftInfo}appId=${appId}usedChannel=$usedChannel)"
    }
}
