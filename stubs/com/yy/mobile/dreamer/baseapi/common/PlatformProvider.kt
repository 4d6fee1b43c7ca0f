// Stand-in for the host app's configuration holder (com.yy.mobile.dreamer.baseapi.common.PlatformProvider): reads ApiConfig.
package com.yy.mobile.dreamer.baseapi.common

object PlatformProvider {
    @JvmStatic fun getInstance(): ApiConfig = ApiConfig.getInstance()
}
