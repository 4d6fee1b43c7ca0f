// Stand-in for the host app's flavour state (com.yy.mobile.dreamer.baseapi.common.StoreState): the
// flavour (mask type) and whether its alternate link colour is on, both read from ApiConfig.
package com.yy.mobile.dreamer.baseapi.common

object StoreState {
    @JvmStatic fun getMaskType(): MaskType = ApiConfig.getInstance().maskType()
    @JvmStatic fun isReady(): Boolean = ApiConfig.getInstance().flag("altColor")
}
