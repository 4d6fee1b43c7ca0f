// Stand-in for the host app's platform info provider (com.yy.mobile.dreamer.baseapi.common.PlatformInfoProvider):
// reads ApiConfig.
package com.yy.mobile.dreamer.baseapi.common

object PlatformInfoProvider {
    @JvmStatic fun getAppInfo(): ApiConfig = ApiConfig.getInstance()
    @JvmStatic fun getBuildInfo(): ApiConfig = ApiConfig.getInstance()
}
