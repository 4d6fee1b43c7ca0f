// Stand-in for the host app's configuration accessor (com.yy.mobile.dreamer.baseapi.common.ApiAccessor):
// reads ApiConfig.
package com.yy.mobile.dreamer.baseapi.common

object ApiAccessor {
    @JvmStatic fun getInstance(): ApiConfig = ApiConfig.getInstance()
    @JvmStatic fun getApi(): ApiConfig = ApiConfig.getInstance()
    @JvmStatic fun getConfig(): ApiConfig = ApiConfig.getInstance()
    @JvmStatic fun getDomainConfig(): ApiConfig = ApiConfig.getInstance()
    @JvmStatic fun getPlatformInfo(): ApiConfig = ApiConfig.getInstance()
}
