/*
 * Carries a mutable Int volume. The getter and setter each call LogInjectManager.info, and the
 * setter also passes the new value.
 */
package app.channel.bean

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class ChannelVolumeChangedEventArgs(private var volume: Int) {

    fun getVolume(): Int {
        LogInjectManager.info("Inject_ChannelVolumeChangedEventArgs", arrayOf<Any?>("getVolume"))
        return volume
    }

    fun setVolume(volume: Int) {
        LogInjectManager.info("Inject_ChannelVolumeChangedEventArgs", arrayOf<Any?>("setVolume", volume))
        this.volume = volume
    }
}
