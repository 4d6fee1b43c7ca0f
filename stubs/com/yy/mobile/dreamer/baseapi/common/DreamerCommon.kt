// Stand-in for the host app's common configuration (com.yy.mobile.dreamer.baseapi.common.DreamerCommon):
// reads ApiConfig.
package com.yy.mobile.dreamer.baseapi.common

object DreamerCommon {
    /** The app ids as numbers. */
    class Ids internal constructor() {
        fun appId(): Int = ApiConfig.getInstance().appId().toIntOrNull() ?: 0
        fun testAppId(): Int = ApiConfig.getInstance().testAppId().toIntOrNull() ?: 0
    }

    private val ids = Ids()

    @JvmStatic fun instance(): Ids = ids
    @JvmStatic fun getInstance(): Ids = ids
}
