package app.channelstate

/**
 * 频道状态监听
 * 监听当前频道变化
 *  频道id存在两种结构
 *  一层:
 *  如游戏厅房间，id是比较庞大的一个数，使用sid区分
 *  二层:
 *  直播间，游戏房间，多房间语音等，由sid，ssid组成，自行判断
 */
interface ChannelStateListener {

    /**
     * sid为0， ssid也是0时，表示没在房间里
     * ssid存在是sid下的二层房间id，不存在时，sid是一个庞大的id。
     */
    fun onChannelStateChange(sid: Long, ssid: Long)

}
