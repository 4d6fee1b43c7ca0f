/*
 * Holds the path of AI music to play in a mutable field. The setter logs the new value and the
 * getter logs each read through LogInjectManager.
 */
package app.channel.bean

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * channel AI音乐播放
 */

class ChannelAiMusicPlayMusicEventArgs(path: String) {

    var path: String = path
        set(value) {
            LogInjectManager.info("Inject_ChannelAiMusicPlayMusicEventArgs", "setPath", value)
            field = value
        }
        get() {
            LogInjectManager.info("Inject_ChannelAiMusicPlayMusicEventArgs", "getPath")
            return field
        }


}
