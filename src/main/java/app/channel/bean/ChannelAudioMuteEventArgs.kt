/*
 * Carries a mute flag that can still be changed after construction. The setter logs the incoming
 * value and the getter logs each read before returning it.
 */
package app.channel.bean

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * channel静音开关
 */
class ChannelAudioMuteEventArgs(isMute: Boolean){

    var isMute: Boolean = isMute
        set(value) {
            LogInjectManager.info("Inject_ChannelAudioMuteEventArgs", "setMute", value)
            field = value
        }
        get() {
            LogInjectManager.info("Inject_ChannelAudioMuteEventArgs", "isMute")
            return field
        }



}
