/*
 * Carries the image url of a clicked more-menu extension action as a read-only value whose getter
 * logs each read.
 */
package app.channel.bean

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * channel更多菜单扩展按钮点击
 */
class ChannelMoreMenuExtActionClickEventArgs(imageUrl: String) {

    val imageUrl: String = imageUrl
        get() {
            LogInjectManager.info("Inject_ChannelMoreMenuExtActionClickEventArgs", "getImageUrl")
            return field
        }


}
