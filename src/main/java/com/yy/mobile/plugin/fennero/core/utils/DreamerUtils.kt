/*
 * Plug-in startup setup: initializes the channel URL provider, then the join-failure message
 * parser.
 */
package com.yy.mobile.plugin.fennero.core.utils

import com.yy.mobile.plugin.fennero.core.room.other.JoinChannelFailMsgParser

/**
 * 插件启动时初始化工具类：按环境（正式/测试）选择接口地址，加载进频道失败的提示文案配置
 */
object DreamerUtils {
    fun init() {
        ChannelUrlProvider.init()
        JoinChannelFailMsgParser.init()
    }
}
