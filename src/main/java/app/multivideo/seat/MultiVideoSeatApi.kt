/*
 * Contract for seat state in a multi-video room: whether the current user or a given uid holds a
 * seat, leaving the seat, the compere check, and switching or querying video versus audio-only
 * publishing.
 */
package app.multivideo.seat

interface MultiVideoSeatApi {

    /**
     * 判断我自己是否在坐席上
     * @return true 在主持,false不在主持
     */
    fun isMeInSeat(): Boolean

    /**
     * 离开主持
     */
    fun leaveSeat()

    /**
     * 我是否是主持人
     */
    fun meIsCompere(): Boolean

    fun onVideoMoveEvent(moveValue: Float)


    /**
     * 切换视频音频
     */
    fun switchVideoAndAudioPublish()


    /**
     * 这个直播间是否纯听模式
     */
    fun isSupportNoVideoPublish(): Boolean

    /**
     * 是否是视频推流模式
     */
    fun isVideoPublish(): Boolean

    /**
     * 这位用户是否在主持
     */
    fun isGuestInSeat(uid: Long): Boolean
}
