/*
 * A revenue event built on BaseRevenueEvent with an app id and channel, carrying a non-null
 * GiftBroInfo that can be replaced later.
 */
package app.channel.event2

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.gift.event.BaseRevenueEvent
import tv.athena.gift.core.giftapi.bean.GiftBroInfo

class GiftBroadcastInfoEvent(appId: Int, usedChannel: Int, private var broInfo: GiftBroInfo) :
    BaseRevenueEvent(appId, usedChannel) {
    /**
     * Returns the same object as getBroInfo; the two differ only in the name they log.
     */
    fun getBroInfoValue(): GiftBroInfo {
        LogInjectManager.info("Inject_GiftBroadcastInfoEvent", "getmBroInfo")
        return broInfo
    }

    fun getBroInfo(): GiftBroInfo {
        LogInjectManager.info("Inject_GiftBroadcastInfoEvent", "getBroInfo")
        return broInfo
    }

    /**
     * Replacing the payload changes what both getters and toString return from then on.
     */
    fun setBroInfo(broInfo: GiftBroInfo) {
        LogInjectManager.info("Inject_GiftBroadcastInfoEvent", "setBroInfo", broInfo)
        this.broInfo = broInfo
    }

    override fun toString(): String {
        return "GiftBroadcastInfoEvent(broInfo=$broInfo" + "appId=$appId" + "usedChannel=$usedChannel" + ")"
    }
}
