/*
 * Keeps one registered heartbeat report strategy at a time and forwards every query to it.
 * Registering replaces any earlier strategy. With none registered, action and volume are null and
 * needReport is false.
 */
package app.room.core

import com.yy.mobile.util.log.Logger

/**
 * @description 心跳上报注册中心
 */
internal object HeartBeatReportManager : HeartBeatReportStrategy
{
    private val TAG = "HeartBeatReportManager"
    private var strategy: HeartBeatReportStrategy? = null

    fun registerStrategy(strategy: HeartBeatReportStrategy)
    {
        Logger.info(TAG, "registerStrategy $strategy")
        this.strategy = strategy
    }

    fun unregisterStrategy(strategy: HeartBeatReportStrategy)
    {
        // Only the instance now held can clear the slot, so a late unregister cannot remove a
        // newer registration.
        if (this.strategy == strategy)
        {
            Logger.info(TAG, "unregisterStrategy ")
            this.strategy = null
        }
        else
        {
            Logger.info(TAG, "unregisterStrategy fail,now:${this.strategy}  needHandle:$strategy")
        }
    }

    override fun getAction(): Int?
    {
        return strategy?.getAction()
    }

    override fun getVolume(): Int?
    {
        return strategy?.getVolume()
    }

    override fun needReport(): Boolean
    {
        return strategy?.needReport() ?: false
    }
}
