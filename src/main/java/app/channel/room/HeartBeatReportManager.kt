/*
 * Forwards needReport, getAction and getVolume to the one registered HeartBeatStrategy, if there
 * is one. With none registered, needReport gives false and the other two give null.
 */
package app.channel.room

import com.yy.mobile.util.log.Logger

object HeartBeatReportManager : HeartBeatStrategy {
    private const val TAG = "HeartBeatReportManager"
    private var strategy: HeartBeatStrategy? = null

    /**
     * 数据统计 HeartBeatReport
     * 注册策略 用于填充心跳上报的字段信息
     */
    fun registerStrategy(strategy: HeartBeatStrategy) {
        Logger.info(TAG, "registerStrategy $strategy")
        this.strategy = strategy
    }

    fun unregisterStrategy(strategy: HeartBeatStrategy) {
        // Compares with equals, so a caller holding an old strategy cannot clear a newer one.
        // Registering again replaces the old one without any check.
        if (this.strategy == strategy) {
            Logger.info(TAG, "unregisterStrategy ")
            this.strategy = null
        } else {
            Logger.info(TAG, "unregisterStrategy fail,now:${this.strategy}  needHandle:$strategy")
        }
    }

    override fun needReport(): Boolean {
        return strategy?.needReport() ?: false
    }

    override fun getAction(): Int? {
        return strategy?.getAction()
    }

    override fun getVolume(): Int? {
        return strategy?.getVolume()
    }
}
