package app.channel.admin

/**
 * 频道基本信息 (sid/ssid/level).
 */
class ChannelLevelInfo(val sid: Long?, val ssid: Long?, val level: Int?)
