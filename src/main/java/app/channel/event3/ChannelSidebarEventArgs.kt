/*
 * Carries whether the sidebar should open or close, plus an optional Bundle of extras, each read
 * through a logged getter.
 */
package app.channel.event3

import android.os.Bundle
import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * 显示或者关闭侧边栏的事件
 */
public class ChannelSidebarEventArgs(private val open: Boolean,
                                     private val bundle: Bundle?) {

    public fun getBundle(): Bundle? {
        LogInjectManager.info("Inject_ChannelSidebarEventArgs", arrayOf<Any?>("getBundle"))
        return bundle
    }

    public fun isOpen(): Boolean {
        LogInjectManager.info("Inject_ChannelSidebarEventArgs", arrayOf<Any?>("isOpen"))
        return open
    }

    /**
     * Keys for bundle entries; this class neither writes nor reads them itself.
     */
    public companion object {

        public const val KEY_ANIM: String = "KEY_ANIM"

        public const val  KEY_TAB_INDEX: String = "KEY_TAB_INDEX"

        public const val  KEY_SHOW_TOP: String = "KEY_SHOW_TOP"

    }

}
