/*
 * Opens a page inside the channel from the given context, picked by its number.
 */
package com.yy.mobile.plugin.fennero.core

import android.content.Context

/**
 * 频道内页面跳转：[page] 是要打开的频道页面（1 为麦序列表）
 */
interface IChannelNavigator {
    fun navigate(context: Context, page: Int)
}
