/*
 * Event argument holding one mutable flag for pushing the audio stream to another channel; every
 * read and every write is logged through LogInjectManager first.
 */
package app.model2

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class VoiceStreamChangeArgs(needPublishStream2OtherChannel: Boolean) {
    /**
     * 是否需要把音频流推送到另一个channel上
     */
    var needPublishStream2OtherChannel = needPublishStream2OtherChannel
        get() {
            LogInjectManager.info("Inject_IYYLoveCallback_Multi_Channel_Voice_Stream_Change_EventArgs", arrayOf("getNeedPublishStream2OtherChannel"))
            return field
        }
        set(value) {
            // The setter logs the incoming value along with the setter name, so the log shows what
            // was written rather than the old field.
            LogInjectManager.info("Inject_IYYLoveCallback_Multi_Channel_Voice_Stream_Change_EventArgs", arrayOf("setNeedPublishStream2OtherChannel", value))
            field = value
        }
}
