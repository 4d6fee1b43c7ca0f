// Stand-in for the host app's configuration holder (com.yy.mobile.dreamer.baseapi.common.AppInfoProvider): reads ApiConfig.
package com.yy.mobile.dreamer.baseapi.common

object AppInfoProvider {
    @JvmStatic fun getInstance(): ApiConfig = ApiConfig.getInstance()
}
