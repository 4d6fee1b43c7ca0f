package app.channel.admin

/**
 * 视频id
 */
class PlayIdHolder (
    var playId: Int
)
