// Stand-in for the host app's channel flavour helper (com.yy.mobile.dreamer.baseapi.common.ChannelMaskProvider):
// the flavour and switches from ApiConfig.
package com.yy.mobile.dreamer.baseapi.common

object ChannelMaskProvider {
    @JvmStatic fun getMaskType(): MaskType = ApiConfig.getInstance().maskType()
    @JvmStatic fun isUnicomChannel(): Boolean = ApiConfig.getInstance().flag("unicomChannel")
    @JvmStatic fun isEnabled(): Boolean = ApiConfig.getInstance().flag("channelMask")
}
