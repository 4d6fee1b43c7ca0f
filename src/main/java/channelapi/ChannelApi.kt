package channelapi

import android.os.Bundle

/**
 * The join checks of the channel: interceptors are added and removed, and isContinueJoin asks
 * them all whether a join may go on.
 */
interface ChannelApi {
    fun addInterceptor(interceptor: ChannelJoinInterceptor)

    fun removeInterceptor(interceptor: ChannelJoinInterceptor)

    fun isContinueJoin(sid: Long, ssid: Long, password: String, tpl: String?, bundle: Bundle?): Boolean
}
