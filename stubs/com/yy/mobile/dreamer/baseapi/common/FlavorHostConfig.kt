// Stand-in for the host app's configuration holder (com.yy.mobile.dreamer.baseapi.common.FlavorHostConfig): reads ApiConfig.
package com.yy.mobile.dreamer.baseapi.common

object FlavorHostConfig {
    @JvmStatic fun getInstance(): ApiConfig = ApiConfig.getInstance()
}
