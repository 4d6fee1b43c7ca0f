package app.channelstate

/**
 * channel:
 * channel如果是直播间,则总是存在ssid, 频道的唯一标识是sid + ssid
 * channel如果是游戏厅,则总是ssid为0, 此时频道的唯一标识是sid
 * [ChannelSid.isValid] sid,ssid不为0时为true。出现sid为0但是ssid非0的情况。
 * 对于此情况， 需要特别处理下
 *
 * topSid: singleTeam(多团/战队语音)：子sid , multiTeam(多频道/多房间)， channel： 语音id，NONE： 0
 * subSid: singleTeam(多团/战队语音)：大sid，multiTeam(多频道/多房间)， channel： 频道id，NONE： 0
 */
data class ChannelSid(val sid: Long, val ssid: Long) {

    /**
     * True only when both parts are non-zero. So sid 0 with a non-zero ssid counts as invalid
     * here.
     */
    val isValid: Boolean
        get() = sid != 0L && ssid != 0L
}
