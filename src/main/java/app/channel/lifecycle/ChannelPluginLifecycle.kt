package app.channel.lifecycle

/**
 * Description：这里提供了 Plugin 插件是否初次创建的通知
 */
interface ChannelPluginLifecycle {

    /**
     * 插件第一次 Attach
     */
    fun onPluginCreate()

    /**
     * 插件第一次 Detach
     */
    fun onPluginDestroy()
}
