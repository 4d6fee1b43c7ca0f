/*
 * Holds mutable live-stream encode and preview settings with defaults, plus an app id picked from
 * the environment when each instance is built. Callers overwrite the fields they need, and
 * toString renders every field for logging.
 */
package app.stream.model

import com.yy.mobile.util.log.Logger
import com.garvato.core.BaseEnv
import com.garvato.core.media.VideoCodecType

/**
 * 插件配置类
 */
class LivePluginConfig {

    /**
     * Evaluated once per instance at construction, so a later change of service setting does not
     * affect configs already built.
     */
    var appId = getAppId()                      // 业务端appid
    var videoCodecType: VideoCodecType = VideoCodecType.HARD_CODEC_H264
    var encodeParam: String = ""               // 编码参数
    var videoEncodeWidth: Int = 192            // 推流宽度
    var videoEncodeHeight: Int = 224           // 推流高度
    var encodeFrameRate = 15                   // 推流帧率
    var encodeBitrate = 150                    // 推流码率
    var previewWidth = 288                     // 预览宽度
    var previewHeight = 352                    // 预览高度
    var previewFrameRate = 24                  // 预览帧率
    var beautyLevel = 1                        // 默认美颜等级

    override fun toString(): String {
        return "LovePluginLiveConfig(appId=$appId," +
                "videoCodecType=$videoCodecType, encodeParam='$encodeParam', " +
                "videoEncodeWidth=$videoEncodeWidth, videoEncodeHeight=$videoEncodeHeight, " +
                "encodeFrameRate=$encodeFrameRate, encodeBitrate=$encodeBitrate, " +
                "previewWidth=$previewWidth, previewHeight=$previewHeight, " +
                "previewFrameRate=$previewFrameRate, beautyLevel=$beautyLevel)"
    }


    companion object {
        const val TAG = "LovePluginLiveConfig"

        //appId
        private const val PRODUCT_APP_ID = 22021

        private const val TEST_APP_ID = 22050

        fun getAppId(): Int {
            // Only the Product setting yields 22021; every other setting yields 22050, and the
            // chosen id is logged before it is returned.
            return if (BaseEnv.instance().getSvcSetting() != BaseEnv.SvcSetting.Product) {
                TEST_APP_ID
            } else {
                PRODUCT_APP_ID
            }.also { Logger.info(TAG, "getAppId:$it") }
        }
    }

}
