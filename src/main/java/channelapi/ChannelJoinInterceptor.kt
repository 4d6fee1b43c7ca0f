package channelapi

import android.os.Bundle

/**
 * A check a channel join goes through: joinInterceptor answers false to stop the join. Checks
 * run in ascending priority().
 */
interface ChannelJoinInterceptor {
    fun priority(): Int

    fun joinInterceptor(sid: Long, ssid: Long, password: String, tpl: String?, bundle: Bundle?): Boolean
}
