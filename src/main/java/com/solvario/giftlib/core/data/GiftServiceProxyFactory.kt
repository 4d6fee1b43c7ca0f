/*
 * Wraps services in a GiftServiceProxy only for the gift filter type, and reuses one proxy per
 * service instance.
 */
package com.solvario.giftlib.core.data

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.giftlib.core.bean.GiftType
import tv.athena.gift.core.giftapi.IGiftService

class GiftServiceProxyFactory {

    private val proxies = mutableMapOf<IGiftService, IGiftService>()

    fun createService(service: IGiftService?, acceptType: Int): IGiftService? {
        LogInjectManager.info("Inject_GiftServiceProxyFactory", arrayOf<Any?>("createService", service, acceptType))
        // Any other acceptType returns the service unwrapped, and a null service yields null.
        // getOrPut keys on the service, so repeated calls return the same proxy.
        return if (acceptType == GiftType.GIFT.filterType) {
            service?.let {
                proxies.getOrPut(service) { GiftServiceProxy(it) }
            }
        } else {
            service
        }
    }
}
