package app.channel.admin

/**
 * 密码状态改变
 */
data class ChannelPassWordStateChangeArgs (

        val sid: Long,

        val ssid: Long,

        val hasPassWord: Boolean
)
