package app.channel.bean

/**
 * channel占位事件
 */

class ChannelEventPlaceholder
