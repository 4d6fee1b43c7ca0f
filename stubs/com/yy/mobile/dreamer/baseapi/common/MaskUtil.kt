// Stand-in for the host app's flavour helper (com.yy.mobile.dreamer.baseapi.common.MaskUtil): reads ApiConfig.
package com.yy.mobile.dreamer.baseapi.common

object MaskUtil {
    @JvmStatic fun getMaskType(): MaskType = ApiConfig.getInstance().maskType()
}
