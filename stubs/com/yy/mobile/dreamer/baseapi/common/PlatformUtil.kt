// Stand-in for the host app's flavour helper (com.yy.mobile.dreamer.baseapi.common.PlatformUtil): the
// host flavour and switches from ApiConfig.
package com.yy.mobile.dreamer.baseapi.common

object PlatformUtil {
    @JvmStatic fun getMaskType(): MaskType = ApiConfig.getInstance().maskType()
    @JvmStatic fun currentMaskType(): MaskType = getMaskType()
    @JvmStatic fun maskType(): MaskType = getMaskType()
    @JvmStatic fun getCurrentMaskType(): MaskType = getMaskType()
    @JvmStatic fun getPlatform(): MaskType = getMaskType()
    @JvmStatic fun isTieba(): Boolean = getMaskType() == MaskType.TIEBA
    /** True in the YY voice flavour. */
    @JvmStatic fun isYoVoice(): Boolean = getMaskType() == MaskType.YY
    @JvmStatic fun isDebug(): Boolean = ApiConfig.getInstance().flag("debug")
    @JvmStatic fun isDelayEnabled(): Boolean = ApiConfig.getInstance().flag("delay")
    @JvmStatic fun isTest(): Boolean = ApiConfig.getInstance().flag("test")
    @JvmStatic fun isSupportSwipe(): Boolean = ApiConfig.getInstance().flag("supportSwipe")
    @JvmStatic fun checkPlatform(): Boolean = ApiConfig.getInstance().flag("checkPlatform")
    @JvmStatic fun isTtfFontSupported(): Boolean = ApiConfig.getInstance().flag("ttfFont")
    /** True in a jointly operated (partner-distributed) build. */
    @JvmStatic fun isJointOperation(): Boolean = ApiConfig.getInstance().flag("jointOperation")
}
