// Stand-in for the host app's common configuration (com.yy.mobile.dreamer.baseapi.common.DreamerCommon):
// reads ApiConfig.
package com.yy.mobile.dreamer.baseapi.common

object DreamerCommon {
    @JvmStatic fun instance(): ApiConfig = ApiConfig.getInstance()
}
