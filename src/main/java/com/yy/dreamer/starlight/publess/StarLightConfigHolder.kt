/*
 * Keeps the latest StarLightConfig passed to setConfig and answers settings queries from it. Each
 * getter falls back to a fixed default while no config has been set. Most of these defaults match
 * the field defaults in StarLightConfig.
 */
package com.yy.dreamer.starlight.publess

import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.KtExtentionsUtil

private const val STARLIGHT_CONFIG = "StarLightConfig#STARLIGHT#"

object StarLightConfigHolder {

    private var config: StarLightConfig? = null

    fun getCaptureTimeout(): Long {
        return config?.captureTimeout ?: 15 * 60 * 1000L
    }

    fun getCoverPicWidth(): Int {
        return config?.coverPicWidth ?: 540
    }

    fun getMaxRetryCount() : Int{
        Logger.i(STARLIGHT_CONFIG, "getMaxRetryCount ${config?.maxRetryCount}")
        return config?.maxRetryCount ?: 10
    }

    /**
     * 截屏实际使用的比例，未下发配置时为 1
     */
    fun getRealRatio(): Float {
        return config?.realRatio ?: 1f
    }


    /**
     * 是否开启第二种截屏方式
     */
    fun isDrawCacheEnabled(): Boolean {
        // False both when no config is set and when the value is anything other than 1.
        return config?.drawCacheEnable == 1
    }

    fun getPixelCopyDelay(): Long {
        // 50 is used when no config is set or the loaded delay is null.
        return config?.pixelCopyDelay ?: 50
    }

    fun getRoleTagBg(level: Int): String? {
        // Only levels 1 to 3 have backgrounds, and any other level gives null.
        return when(level) {
            1 -> config?.roleTagBgLv1
            2 -> config?.roleTagBgLv2
            3 -> config?.roleTagBgLv3
            else -> null
        }
    }

    fun getRoleTagBgWidth(): Int {
        // `with` brings toDP into scope, so 40 is converted from dp before use.
        return config?.roleTagBgWidth ?: with(KtExtentionsUtil) { 40.toDP.toInt() }
    }

    /**
     * Replaces any earlier config by reference, and later getter calls read the new object.
     */
    fun setConfig(config: StarLightConfig) {
        this.config = config
    }

}
