package com.duowan.mobile.basemedia.api.channel

/**
 * Holds the channel APIs the base-media plug-in registers at start (BasePluginEntryPoint): the
 * channel, its roles, the logged-in user's powers and the chat. Java reaches them through
 * ApiManager.INSTANCE, Kotlin through ApiManager.getChannelApi() or ApiManager.INSTANCE.channelApi.
 */
object ApiManager {
    private var channel: ChannelApi? = null
    private var channelRole: ChannelRoleApi? = null
    private var channelLoginPower: ChannelLoginPowerApi? = null
    private var channelChat: ChannelChatApi? = null

    /** This object, for Kotlin callers that write ApiManager.INSTANCE. */
    val INSTANCE: ApiManager
        get() = this

    /** The channel API, as a property. */
    @get:JvmName("channelApiProperty")
    val channelApi: ChannelApi
        get() = getChannelApi()

    @JvmStatic
    fun getChannelApi(): ChannelApi = channel ?: error("ChannelApi is not registered")

    @JvmStatic
    fun setChannelApi(api: ChannelApi) {
        channel = api
    }

    @JvmStatic
    fun getChannelRoleApi(): ChannelRoleApi = channelRole ?: error("ChannelRoleApi is not registered")

    @JvmStatic
    fun setChannelRoleApi(api: ChannelRoleApi) {
        channelRole = api
    }

    @JvmStatic
    fun getChannelLoginPowerApi(): ChannelLoginPowerApi =
        channelLoginPower ?: error("ChannelLoginPowerApi is not registered")

    @JvmStatic
    fun setChannelLoginPowerApi(api: ChannelLoginPowerApi) {
        channelLoginPower = api
    }

    @JvmStatic
    fun getChannelChatApi(): ChannelChatApi = channelChat ?: error("ChannelChatApi is not registered")

    @JvmStatic
    fun setChannelChatApi(api: ChannelChatApi) {
        channelChat = api
    }
}
