// Stand-in for the host app's navigation context (com.yy.mobile.dreamer.baseapi.common.NavigationContext):
// reads ApiConfig; current and previous are the sections "current" and "previous" of its room ids.
package com.yy.mobile.dreamer.baseapi.common

object NavigationContext {
    @JvmStatic fun getInstance(): ApiConfig = ApiConfig.getInstance()
    @JvmStatic fun getCurrent() = ApiConfig.getInstance().roomIds("current")
    @JvmStatic fun getPrevious() = ApiConfig.getInstance().roomIds("previous")
}
