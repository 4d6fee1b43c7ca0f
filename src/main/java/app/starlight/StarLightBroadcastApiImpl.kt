/*
 * Implements both subscriptions by filling a new SmartCallParams on each call and handing it to
 * SmartBridge.register, whose nullable channel is returned unchanged.
 */
package app.starlight

import com.yy.core.yyp.smart.SmartBridge
import com.yy.core.yyp.smart.SmartCallParams
import com.yy.dreamer.starlight.api.PublicScreenNotifyBroadcast
import com.yy.dreamer.starlight.api.UserTaskUpdateNotice

import kotlinx.coroutines.channels.ReceiveChannel

class StarLightBroadcastApiImpl : StarLightBroadcastApi {

    override fun registerStarLightFinished(): ReceiveChannel<PublicScreenNotifyBroadcast>? {
        val p = SmartCallParams()
        // These values match this method's interface annotation, so change both together.
        p.max = 8300; p.min = 1000; p.appId = 1
        p.isSubscribe = true; p.isAsync = true
        p.responseClass = PublicScreenNotifyBroadcast::class.java
        return SmartBridge.register(p)
    }

    override fun registerStarLightReached(): ReceiveChannel<UserTaskUpdateNotice>? {
        val p = SmartCallParams()
        p.max = 8300; p.min = 1001; p.appId = 1
        // The flags are the same as above, so only min and responseClass tell the two
        // registrations apart.
        p.isSubscribe = true; p.isAsync = true
        p.responseClass = UserTaskUpdateNotice::class.java
        return SmartBridge.register(p)
    }
}
