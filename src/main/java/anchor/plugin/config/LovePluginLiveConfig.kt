/*
 * Holds the settings for a live video stream: app id, codec, encode size, frame rate and bitrate,
 * preview size and frame rate, and beauty level, all with fixed defaults except the app id. Each
 * property getter passes its name to LogInjectManager.info, and each setter its name and new
 * value, before touching the backing field. No setter checks ranges, so zero, negative or
 * mismatched sizes are stored as given.
 */
package anchor.plugin.config

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.log.Logger
import com.garvato.core.BaseEnv
import com.garvato.core.media.VideoCodecType

class LovePluginLiveConfig {

    companion object {
        const val TAG = "LovePluginLiveConfig"

        /**
         * defaultAppId can only return one of these two ids.
         */
        private const val PRODUCT_APP_ID = 22021
        private const val TEST_APP_ID = 22050

        // 每次读取都按当前服务环境重新计算
        val defaultAppId: Int
            get() {
                LogInjectManager.info("Inject_LovePluginLiveConfig\$Companion", "getAppId")
                // Any service setting other than Product yields 22050; only Product yields 22021.
                // Each read reports twice, once to LogInjectManager and once to Logger.
                var defaultAppId = if (BaseEnv.SvcSetting.Product != BaseEnv.getInstance().getSvcSetting()) {
                    TEST_APP_ID
                } else {
                    PRODUCT_APP_ID
                }
                Logger.info("LovePluginLiveConfig", "getAppId:$defaultAppId")
                return defaultAppId
            }
    }

    /**
     * Evaluated once when the instance is built, so a later change of service environment does not
     * reach an existing config; only the setter changes it.
     */
    var appId = defaultAppId
        get() {
            LogInjectManager.info("Inject_LovePluginLiveConfig", "getAppId")
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_LovePluginLiveConfig", "setAppId", value)
            field = value
        }

    var videoCodecType = VideoCodecType.HARD_CODEC_H264
        get() {
            LogInjectManager.info("Inject_LovePluginLiveConfig", "getVideoCodecType")
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_LovePluginLiveConfig", "setVideoCodecType", value)
            field = value
        }

    /**
     * Empty by default; the setter stores any string without parsing it.
     */
    var encodeParam = ""
        get() {
            LogInjectManager.info("Inject_LovePluginLiveConfig", "getEncodeParam")
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_LovePluginLiveConfig", "setEncodeParam", value)
            field = value
        }


    /**
     * Encode size defaults to 192x224, smaller than the 288x352 preview, and nothing keeps the two
     * in step.
     */
    var videoEncodeWidth = 192
        get() {
            LogInjectManager.info("Inject_LovePluginLiveConfig", "getVideoEncodeWidth")
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_LovePluginLiveConfig", "setVideoEncodeWidth", value)
            field = value
        }

    var videoEncodeHeight = 224
        get() {
            LogInjectManager.info("Inject_LovePluginLiveConfig", "getVideoEncodeHeight")
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_LovePluginLiveConfig", "setVideoEncodeHeight", value)
            field = value
        }

    /**
     * By default frames are encoded at 15 per second against a 24 per second preview.
     */
    var encodeFrameRate = 15
        get() {
            LogInjectManager.info("Inject_LovePluginLiveConfig", "getEncodeFrameRate")
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_LovePluginLiveConfig", "setEncodeFrameRate", value)
            field = value
        }

    /**
     * No unit is stated in this class for the default of 150.
     */
    var encodeBitrate = 150
        get() {
            LogInjectManager.info("Inject_LovePluginLiveConfig", "getEncodeBitrate")
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_LovePluginLiveConfig", "setEncodeBitrate", value)
            field = value
        }


    var previewWidth = 288
        get() {
            LogInjectManager.info("Inject_LovePluginLiveConfig", "getPreviewWidth")
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_LovePluginLiveConfig", "setPreviewWidth", value)
            field = value
        }
    var previewHeight = 352
        get() {
            LogInjectManager.info("Inject_LovePluginLiveConfig", "getPreviewHeight")
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_LovePluginLiveConfig", "setPreviewHeight", value)
            field = value
        }
    var previewFrameRate = 24
        get() {
            LogInjectManager.info("Inject_LovePluginLiveConfig", "getPreviewFrameRate")
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_LovePluginLiveConfig", "setPreviewFrameRate", value)
            field = value
        }


    /**
     * An Int with default 1; no range is enforced here.
     */
    var beautyLevel = 1
        get() {
            LogInjectManager.info("Inject_LovePluginLiveConfig", "getBeautyLevel")
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_LovePluginLiveConfig", "setBeautyLevel", value)
            field = value
        }

    /**
     * Reads every property through its getter, so one call reports eleven getter names;
     * encodeParam is quoted so an empty value still shows.
     */
    override fun toString(): String {
        return "LovePluginLiveConfig(appId=$appId,videoCodecType=$videoCodecType, encodeParam='$encodeParam', videoEncodeWidth=$videoEncodeWidth, videoEncodeHeight=$videoEncodeHeight, encodeFrameRate=$encodeFrameRate, encodeBitrate=$encodeBitrate, previewWidth=$previewWidth, previewHeight=$previewHeight, previewFrameRate=$previewFrameRate, beautyLevel=$beautyLevel)"
    }

}
