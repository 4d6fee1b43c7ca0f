/*
 * Wraps a fixed item width as a no-argument function, logging each call before returning the width
 * captured at construction.
 */
package com.yy.dreamer.usercard.usercard

import com.baidu.yy.mobile.pandora.base.LogInjectManager

internal class ChannelUserCardViewAddBottomExtItemAdapter1 (
    private val itemWidth: Int
) : () -> Int {
    override operator fun invoke(): Int {
        LogInjectManager.info("Inject_ChannelUserCardView\$addBottomExtItem\$adapter\$1", arrayOf<Any>("invoke"))
        return itemWidth
    }

}
