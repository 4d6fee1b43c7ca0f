/*
 * Carries whether the live top panel is now open; isOpen logs its call before returning the flag.
 */
package app.channel.event3

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * Channel 直播顶部面板展示状态改变事件参数
 */
public class VallaRexTopPanelChangeEventArgs(private val open: Boolean) {

    public fun isOpen(): Boolean {
        LogInjectManager.info("Inject_VallaRexTopPanelChangeEventArgs", arrayOf<Any?>("isOpen"))
        return open
    }
}
