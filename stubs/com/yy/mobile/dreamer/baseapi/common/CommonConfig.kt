// Stand-in for the host app's switches (com.yy.mobile.dreamer.baseapi.common.CommonConfig): from ApiConfig.
package com.yy.mobile.dreamer.baseapi.common

object CommonConfig {
    @JvmStatic fun useAltColor(): Boolean = ApiConfig.getInstance().flag("altColor")
    @JvmStatic fun isClearNoticeEnabled(): Boolean = ApiConfig.getInstance().flag("clearNotice")
}
