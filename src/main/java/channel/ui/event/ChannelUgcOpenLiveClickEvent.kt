package channel.ui.event

/**
 * ugc 频道的 开播点击
 * [isOpenLive] 开播/结束直播
 */
data class ChannelUgcOpenLiveClickEvent(var isOpenLive: Boolean)
