/*
 * Mutable carrier for the width of a channel info bar, read and replaced through a logged getter
 * and setter.
 */
package app.channel.event3

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * Channel 频道信息栏宽度事件
 */
class ChannelInfoWidthEvent(private var width: Int) {

    /**
     * 获取宽度
     */
    fun getWidth(): Int {
        LogInjectManager.info("Inject_ChannelInfoWidthEvent", arrayOf<Any?>("getWidth"))
        return width
    }

    /**
     * 设置宽度
     */
    fun setWidth(width: Int) {
        // No range check: zero or negative widths are stored as given.
        LogInjectManager.info("Inject_ChannelInfoWidthEvent", arrayOf<Any?>("setWidth", width))
        this.width = width
    }
}
