package app.channel.admin

/**
 * 频道划上划下，私聊，未读弹窗提示
 */
class UnreadState(
    var hasUnRead: Boolean,
    var unReadUidList: List<Long>
)
