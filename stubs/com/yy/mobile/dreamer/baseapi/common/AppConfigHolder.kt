// Stand-in for the host app's configuration holder (com.yy.mobile.dreamer.baseapi.common.AppConfigHolder): reads ApiConfig.
package com.yy.mobile.dreamer.baseapi.common

object AppConfigHolder {
    @JvmStatic fun getInstance(): ApiConfig = ApiConfig.getInstance()
}
