// Stand-in for the host app's app id provider (com.yy.mobile.dreamer.baseapi.common.AppConfigProvider):
// reads ApiConfig.
package com.yy.mobile.dreamer.baseapi.common

object AppConfigProvider {
    @JvmStatic fun getInstance(): ApiConfig = ApiConfig.getInstance()
    @JvmStatic fun get(): ApiConfig = ApiConfig.getInstance()
}
