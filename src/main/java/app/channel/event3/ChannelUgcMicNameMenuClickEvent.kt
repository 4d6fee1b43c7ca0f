/*
 * Mutable menu index for a mic name menu click, starting at 0 and exposed through a logged getter
 * and setter.
 */
package app.channel.event3

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * 一起ugc麦位名字菜单点击事件
 */
public class ChannelUgcMicNameMenuClickEvent(private var index: Int = 0) {

    public fun getIndex(): Int {
        LogInjectManager.info("Inject_ChannelUgcMicNameMenuClickEvent", arrayOf<Any?>("getIndex"))
        return index
    }

    /**
     * No bounds check; the index is stored as given, even if it is negative.
     */
    public fun setIndex(index: Int) {
        LogInjectManager.info("Inject_ChannelUgcMicNameMenuClickEvent", arrayOf<Any?>("setIndex", index))
        this.index = index
    }

}
