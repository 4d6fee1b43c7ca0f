// Stand-in for the host app's switches (com.yy.mobile.dreamer.baseapi.common.CommonFlags): from ApiConfig.
package com.yy.mobile.dreamer.baseapi.common

object CommonFlags {
    @JvmStatic fun isDisabledOne(): Boolean = ApiConfig.getInstance().flag("disabledOne")
    @JvmStatic fun isDisabledTwo(): Boolean = ApiConfig.getInstance().flag("disabledTwo")
}
