package app.channel.admin

/**
 * 自己是否被禁麦
 */
class MuteState(
    var isMute: Boolean
)
