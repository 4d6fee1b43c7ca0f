// Stand-in for the host app's flavour helper (com.yy.mobile.dreamer.baseapi.common.MaskTypeProvider): reads ApiConfig.
package com.yy.mobile.dreamer.baseapi.common

object MaskTypeProvider {
    @JvmStatic fun getMaskType(): MaskType = ApiConfig.getInstance().maskType()
}
