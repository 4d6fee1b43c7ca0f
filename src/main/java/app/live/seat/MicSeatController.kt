/*
 * Declares seat actions and queries: leave the seat, switch publishing between video and audio,
 * forward touch moves, and check seat and video state.
 */
package app.live.seat

interface MicSeatController {
    fun leaveSeat()
    /**
     * 切换视频与音频推流
     */
    fun switchVideoAndAudioPublish()
    /**
     * 按住touch透传区域对外触发函数
     */
    fun onVideoMoveEvent(moveValue: Float)

    fun isMeInSeat() : Boolean
    fun isGuestInSeat(uid: Long) : Boolean

    /**
     * 当前麦位是否开启视频推流
     */
    fun isVideoPublish() : Boolean

    /**
     * 是否支持不开启视频推流
     */
    fun isSupportNoVideoPublish() : Boolean
}
