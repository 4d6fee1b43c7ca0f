// Stand-in for the host app's configuration provider (com.yy.mobile.dreamer.baseapi.common.HostConfigProvider):
// reads ApiConfig.
package com.yy.mobile.dreamer.baseapi.common

object HostConfigProvider {
    @JvmStatic fun getInstance(): ApiConfig = ApiConfig.getInstance()
    @JvmStatic fun get(): ApiConfig = ApiConfig.getInstance()
    @JvmStatic fun instance(): ApiConfig = ApiConfig.getInstance()
    val instance: ApiConfig
        @JvmName("instanceValue") get() = ApiConfig.getInstance()

    @JvmStatic fun primaryConfig() = ApiConfig.getInstance().roomIds("primary")
    @JvmStatic fun secondaryConfig() = ApiConfig.getInstance().roomIds("secondary")
    @JvmStatic fun loveRevenue() = ApiConfig.getInstance().roomIds("revenueAppId")
    @JvmStatic fun revenueChannel() = ApiConfig.getInstance().roomIds("revenueChannel")
}
