// Stand-in for the host app's common API accessors (com.yy.mobile.dreamer.baseapi.common.CommonApis):
// reads ApiConfig.
package com.yy.mobile.dreamer.baseapi.common

object CommonApis {
    @JvmStatic fun platform(): ApiConfig = ApiConfig.getInstance()
    @JvmStatic fun hostConfig(): ApiConfig = ApiConfig.getInstance()
}
