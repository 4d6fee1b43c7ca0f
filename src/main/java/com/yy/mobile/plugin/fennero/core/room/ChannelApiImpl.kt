/*
 * Keeps a registry of channel-join interceptors and asks them, in priority order, whether a join
 * may go ahead. Registration, removal and the copy that isContinueJoin works on are all
 * synchronized on the instance. Interceptors can therefore change while a check runs. The first
 * interceptor that returns false refuses the join, while an empty registry or any thrown error
 * lets it proceed.
 */
package com.yy.mobile.plugin.fennero.core.room

import channelapi.ChannelApi
import channelapi.ChannelJoinInterceptor
import android.os.Bundle
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.util.log.Logger

@DartsRegister(dependent = ChannelApi::class)
class ChannelApiImpl : ChannelApi {

    companion object {
        private const val TAG = "ChannelApiImpl"
    }

    /**
     * mutableSetOf keeps insertion order, and registering the same interceptor twice leaves one
     * entry.
     */
    private val interceptors: MutableSet<ChannelJoinInterceptor> = mutableSetOf()

    @Synchronized
    override fun addInterceptor(interceptor: ChannelJoinInterceptor) {
        Logger.debug(TAG, "addInterceptor")
        interceptors.add(interceptor)
    }

    @Synchronized
    override fun removeInterceptor(interceptor: ChannelJoinInterceptor) {
        Logger.debug(TAG, "removeInterceptor")
        interceptors.remove(interceptor)
    }

    override fun isContinueJoin(
        sid: Long,
        ssid: Long,
        password: String,
        tpl: String?,
        bundle: Bundle?
    ): Boolean {
        try {
            val snapshot = synchronized(this) { interceptors.toList() }
            if (snapshot.isEmpty()) {
                return true
            }

            // The sort is stable and ascending, so priority 1 is asked before 5, and equal
            // priorities keep registration order.
            snapshot.sortedBy { it.priority() }.forEach {
                if (it.joinInterceptor(sid, ssid, password, tpl, bundle).not()) {
                    return false
                }
            }
            return true
        } catch (e: Throwable) {
            Logger.error(TAG, "@Robin $e")
        }
        return true
    }

}
