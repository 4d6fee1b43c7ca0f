package app.channel.bean

/**
 * channel频道事件
 */

class ChannelEventMarker
