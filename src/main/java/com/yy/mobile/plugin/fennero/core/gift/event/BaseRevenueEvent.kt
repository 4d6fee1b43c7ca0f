/*
 * Holds an app id and a channel value that subclasses such as
 * MultiGiftBroadcastWithoutGiftInfoEvent inherit. Each read or write of either property first
 * reports the accessor name to LogInjectManager.info under one shared tag.
 */
package com.yy.mobile.plugin.fennero.core.gift.event

import androidx.annotation.Keep

import com.baidu.yy.mobile.pandora.base.LogInjectManager

@Keep
open class BaseRevenueEvent(appId: Int, usedChannel: Int) {

    /**
     * 业务ID
     */
    var appId = appId
        get() {
            LogInjectManager.info("Inject_BaseRevenueEvent", arrayOf<Any?>("getAppId"))
            return field
        }
        set(value) {
            // The value is logged before it is stored, so the log carries the incoming value
            // rather than the old one.
            LogInjectManager.info("Inject_BaseRevenueEvent", arrayOf<Any?>("setAppId", value))
            field = value
        }

    /**
     * 渠道枚举
     */
    var usedChannel: Int = usedChannel
        get() {
            LogInjectManager.info("Inject_BaseRevenueEvent", arrayOf<Any?>("getUsedChannel"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_BaseRevenueEvent", arrayOf<Any?>("setUsedChannel", value))
            field = value
        }
}
