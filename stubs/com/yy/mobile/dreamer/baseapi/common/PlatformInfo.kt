// Stand-in for the host app's platform info (com.yy.mobile.dreamer.baseapi.common.PlatformInfo): reads ApiConfig.
package com.yy.mobile.dreamer.baseapi.common

object PlatformInfo {
    @JvmStatic fun instance(): ApiConfig = ApiConfig.getInstance()
}
