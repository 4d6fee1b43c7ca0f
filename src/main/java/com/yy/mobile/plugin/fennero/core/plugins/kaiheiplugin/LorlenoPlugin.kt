package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin

/**
 * 开黑插件：开黑车队的查询与解散（见 [ILorleNoPluginCore]），由插件入口在启动时 [init]
 */
interface LorlenoPlugin : ILorleNoPluginCore {
    /** 插件启动时调用，开始接收开黑相关的广播 */
    fun init()
}
