/*
 * Declares two broadcast subscriptions, each returning a nullable ReceiveChannel of one message
 * type.
 */
package app.starlight

import com.yy.core.yyp.smart.anotation.AlleLia2
import com.yy.dreamer.starlight.api.PublicScreenNotifyBroadcast
import com.yy.dreamer.starlight.api.UserTaskUpdateNotice

import kotlinx.coroutines.channels.ReceiveChannel

interface StarLightBroadcastApi {
    /**
     * Both methods share appId 1 and max 8300 and differ only by min, 1000 versus 1001.
     */
    @AlleLia2(appId = 1, max = 8300, min = 1000)
    fun registerStarLightFinished(): ReceiveChannel<PublicScreenNotifyBroadcast>?

    @AlleLia2(appId = 1, max = 8300, min = 1001)
    fun registerStarLightReached(): ReceiveChannel<UserTaskUpdateNotice>?
}
