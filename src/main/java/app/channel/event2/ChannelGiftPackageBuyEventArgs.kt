/*
 * Event payload holding one flag, which is true when built with no argument; each read logs the
 * call.
 */
package app.channel.event2

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class ChannelGiftPackageBuyEventArgs(private val isFirstRecharge: Boolean = true) {
    fun isFirstRecharge(): Boolean {
        LogInjectManager.info("Inject_ChannelGiftPackageBuyEventArgs", "isFirstRecharge")
        return isFirstRecharge
    }
}
