package app.channel.room

/**
 * 数据统计 HeartBeatReport
 * 用于填充心跳上报的字段信息
 */
interface HeartBeatStrategy {
    /**
     * 是否需要上报
     */
    fun needReport(): Boolean

    /**
     * Callers can also get null when no strategy is registered.
     */
    fun getAction(): Int?

    fun getVolume(): Int?
}
