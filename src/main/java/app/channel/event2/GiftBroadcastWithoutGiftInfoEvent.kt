/*
 * Like GiftBroadcastInfoEvent, except that the GiftBroInfo is nullable and fixed at construction
 * with no setter; the single getter logs each read, and toString shows the payload together with
 * the inherited app id and channel.
 */
package app.channel.event2

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.gift.event.BaseRevenueEvent
import tv.athena.gift.core.giftapi.bean.GiftBroInfo

class GiftBroadcastWithoutGiftInfoEvent(appId: Int, usedChannel: Int, private val broInfo: GiftBroInfo?) :
    BaseRevenueEvent(appId, usedChannel) {

    fun getBroInfo(): GiftBroInfo? {
        LogInjectManager.info("Inject_GiftBroadcastWithoutGiftInfoEvent", "getBroInfo")
        return broInfo
    }

    override fun toString(): String {
        return "GiftBroadcastWithoutGiftInfoEvent(broInfo=$broInfo" + "appId=$appId" + "usedChannel=$usedChannel" + ")"
    }
}
