// Stand-in for the host app's configuration holder (com.yy.mobile.dreamer.baseapi.common.ServerHostConfig): reads ApiConfig.
package com.yy.mobile.dreamer.baseapi.common

object ServerHostConfig {
    @JvmStatic fun getInstance(): ApiConfig = ApiConfig.getInstance()
}
