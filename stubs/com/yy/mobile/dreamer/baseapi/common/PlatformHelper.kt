// Stand-in for the host app's flavour helper (com.yy.mobile.dreamer.baseapi.common.PlatformHelper): reads ApiConfig.
package com.yy.mobile.dreamer.baseapi.common

object PlatformHelper {
    @JvmStatic fun getMaskType(): MaskType = ApiConfig.getInstance().maskType()
}
