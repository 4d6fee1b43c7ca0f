// Stand-in for the host app's app info (com.yy.mobile.dreamer.baseapi.common.AppInfo): the app code and
// app id the host configures (ApiConfig), as the plug-in reads them.
package com.yy.mobile.dreamer.baseapi.common

object AppInfo {
    @JvmStatic
    fun getInstance(): AppInfo = this

    fun appCode(): String = ApiConfig.getInstance().appCode()

    @JvmStatic
    fun getAppId(): String = ApiConfig.getInstance().appId()
}
