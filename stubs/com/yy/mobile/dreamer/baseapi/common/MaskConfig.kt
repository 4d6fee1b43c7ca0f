// Stand-in for the host app's flavour helper (com.yy.mobile.dreamer.baseapi.common.MaskConfig): reads ApiConfig.
package com.yy.mobile.dreamer.baseapi.common

object MaskConfig {
    @JvmStatic fun getMaskType(): MaskType = ApiConfig.getInstance().maskType()
}
