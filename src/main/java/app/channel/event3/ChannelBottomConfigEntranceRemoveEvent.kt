package app.channel.event3

/** 频道底部 config 入口删除事件 */
data class ChannelBottomConfigEntranceRemoveEvent(val id: Int)
