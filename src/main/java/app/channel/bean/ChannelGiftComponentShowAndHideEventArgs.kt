/*
 * Holds a show flag and an Int height for the gift component's show/hide event. Each getter calls
 * LogInjectManager.info with its name before returning.
 */
package app.channel.bean

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class ChannelGiftComponentShowAndHideEventArgs(private val show: Boolean, private val height: Int) {

    fun getHeight(): Int {
        LogInjectManager.info("Inject_ChannelGiftComponentShowAndHideEventArgs", arrayOf<Any?>("getHeight"))
        return height
    }

    fun getShow(): Boolean {
        LogInjectManager.info("Inject_ChannelGiftComponentShowAndHideEventArgs", arrayOf<Any?>("getShow"))
        return show
    }
}
