// Stand-in for the host app's flavour helper (com.yy.mobile.dreamer.baseapi.common.MaskHelper): reads ApiConfig.
package com.yy.mobile.dreamer.baseapi.common

object MaskHelper {
    @JvmStatic fun getMaskType(): MaskType = ApiConfig.getInstance().maskType()
}
