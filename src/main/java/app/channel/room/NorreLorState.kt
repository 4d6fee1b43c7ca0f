package app.channel.room

/**
 * Share fields for the current room. clear() resets them.
 */
interface NorreLorState {

    // 最近的分享信息的拉取时间
    var shareLogoLastTime: Long

    // 分享token
    var shareToken: String?

    // 分享来源
    var shareFrom: String?

    // 分享来源app
    var shareApp: String?

    // 分享信息
    var shareLogo: String?

    // 清除分享字段
    fun clear()

    // 进房上报
    fun enterInRoom()

    // 口令上报
    fun reportWatchword()
}
