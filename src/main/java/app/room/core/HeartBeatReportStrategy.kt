/*
 * Declares what a heartbeat report supplies: whether to report, action and volume.
 */
package app.room.core

/**
 * @description 心跳上报能力
 */
internal interface HeartBeatReportStrategy
{
    /**
     * 该值是否需要上报
     */
    fun needReport(): Boolean

    fun getAction(): Int?

    fun getVolume(): Int?
}
