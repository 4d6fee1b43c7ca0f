package app.channel.event2

/**
 * 空事件
 */
class EmptyChannelEvent
