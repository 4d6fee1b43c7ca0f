package app.stream.model

/**
 * 频道相关信息类
 * uid 用户ID
 * sid 游戏频道ID
 * ssid 游戏子频道ID
 */
data class PositionInfo(val uid: Long, val sid: Long, val ssid: Long)
