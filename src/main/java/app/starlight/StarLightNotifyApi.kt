/*
 * Declares subscriptions to two server broadcasts, star light reached and used up, each yielding a
 * nullable channel of notices.
 */
package app.starlight

import com.yy.core.yyp.smart.anotation.AlleLia2
import com.yy.dreamer.starlight.api.PublicScreenNotifyBroadcast
import com.yy.dreamer.starlight.api.UserTaskUpdateNotice
import kotlinx.coroutines.channels.ReceiveChannel

interface StarLightNotifyApi {
    /**
     * 星光曜达成
     */
    @AlleLia2(appId = 1, max = 8300, min = 1001)
    fun registerStarLightReached(): ReceiveChannel<UserTaskUpdateNotice>?

    /**
     * 星光曜耗尽
     */
    @AlleLia2(min = 1000, max = 8300, appId = 1)
    fun registerStarLightFinished(): ReceiveChannel<PublicScreenNotifyBroadcast>?
}
