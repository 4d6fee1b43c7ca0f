/*
 * Holds the remote star-light settings, each read by key from the star_light_config group, with a
 * default that applies until a loaded value replaces it. StarLightConfigHolder reads these fields
 * and adds its own fallbacks when no config has been set. realRatio combines the switch, the
 * ratio, the minimum height and the current screen height into the screenshot scale.
 */
package com.yy.dreamer.starlight.publess

import com.example.configcenterannotation.BssConfig
import com.example.configcenterannotation.BssValue
import com.yy.mobile.util.DisplayHelper

@BssConfig("dreamer", "StarLightConfigData")
class StarLightConfig {

    companion object {

        // 名场面配置
        private const val CONFIG_NAME = "star_light_config"

        // 角色标签背景的配置
        private const val BG_LV1 = "role_tag_bg_lv1"
        private const val BG_LV2 = "role_tag_bg_lv2"
        private const val BG_LV3 = "role_tag_bg_lv3"
        private const val BG_WIDTH = "role_tag_bg_w"

        // 开关
        private const val IS_OPEN = "is_open"

        // 截屏的比例
        private const val SCREENSHOT_RATIO = "screenshot_ratio"

        // 最低的高度
        private const val MIN_HEIGHT = "min_height"

        // pixelCopy 开始截图后 delay的时间
        private const val PIXEL_COPY_DELAY = "pix_copy_delay"

        // 是否使用 drawCache 截屏
        private const val DRAW_CACHE_DELAY = "android_draw_cache"

        // 封面图宽度
        private const val COVER_PIC_WIDTH = "cover_pic_width"

        // 客户端生成动态封面后，超时时间
        private const val CAPTURE_TIMEOUT_DURATION = "capture_timeout"

        // 最大重试次数
        private const val MAX_RETRY_COUNT = "max_retry_count"
    }

    /**
     * 是否在线上使用这个功能
     */
    @BssValue(IS_OPEN, CONFIG_NAME)
    var isOpen: Int = 1

    @BssValue(SCREENSHOT_RATIO, CONFIG_NAME)
    var screenshotRatio: Float = 1f

    @BssValue(MIN_HEIGHT, CONFIG_NAME)
    var minHeight: Int = 1024

    /**
     * Null here makes StarLightConfigHolder fall back to 50.
     */
    @BssValue(PIXEL_COPY_DELAY, CONFIG_NAME)
    var pixelCopyDelay: Long? = null

    /**
     * 是否开启 drawCache 截屏方式，1 为开启
     */
    @BssValue(DRAW_CACHE_DELAY, CONFIG_NAME)
    var drawCacheEnable: Int = 0

    @BssValue(BG_LV1, CONFIG_NAME)
    var roleTagBgLv1: String? = null

    @BssValue(BG_LV2, CONFIG_NAME)
    var roleTagBgLv2: String? = null

    @BssValue(BG_LV3, CONFIG_NAME)
    var roleTagBgLv3: String? = null

    @BssValue(BG_WIDTH, CONFIG_NAME)
    var roleTagBgWidth: Int? = null

    /**
     * 客户端生成动态封面图，压缩后的封面宽度
     */
    @BssValue(COVER_PIC_WIDTH, CONFIG_NAME)
    var coverPicWidth: Int = 540

    /**
     * 客户端生成动态封面后的超时时间（毫秒）
     */
    @BssValue(CAPTURE_TIMEOUT_DURATION, CONFIG_NAME)
    var captureTimeout: Long = 15 * 60 * 1000L

    /**
     * Defaults to 10, the same value StarLightConfigHolder returns when no config is set.
     */
    @BssValue(MAX_RETRY_COUNT, CONFIG_NAME)
    var maxRetryCount: Int = 10

    /**
     * 截屏实际使用的比例，保证截图高度不低于 minHeight
     */
    val realRatio: Float
        get() = if (isOpen == 0 || screenshotRatio >= 1f) {
            // Scaling is skipped when the feature is off or the ratio would not shrink the shot,
            // so the screen height is not read.
            1f
        } else {
            val screenHeight = DisplayHelper.getInstance().getScreenHeight()
            // For example, with ratio 0.5, a 2400 screen height and a minHeight of 1024, the
            // scaled height is 1200, so 0.5 is kept.
            if (screenshotRatio * screenHeight >= minHeight) {
                screenshotRatio
            } else {
                // Otherwise the ratio is raised to reach exactly minHeight: for a 1920 screen, 0.5
                // gives 960, so the result is 1024 / 1920, about 0.533.
                minHeight * 1f / screenHeight
            }
        }

    /**
     * Joins the template into one line, leaving out pixelCopyDelay, the level 2 and 3 tag
     * backgrounds and the tag width.
     */
    override fun toString() = """
            StarLightConfig(isOpen=$isOpen, 
            screenshotRatio=$screenshotRatio, minHeight=$minHeight, 
            drawCacheEnable=${drawCacheEnable}, coverPicWidth=$coverPicWidth, 
            captureTimeout=$captureTimeout, maxRetryCount=$maxRetryCount, roleTagBgLv1=${roleTagBgLv1})
        """.trimIndent().replace("\n", "")
}
