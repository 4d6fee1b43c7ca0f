/*
 * Subscribes to the two star light broadcasts by building a SmartRequest flagged as broadcast and
 * host, with appId 1 and sid 8300, and passing it to RequestSender, whose channel delivers packets
 * decoded into the given respClass.
 */
package app.starlight

import com.yy.core.yyp.smart.RequestSender
import com.yy.core.yyp.smart.SmartRequest
import com.yy.dreamer.starlight.api.PublicScreenNotifyBroadcast
import com.yy.dreamer.starlight.api.UserTaskUpdateNotice
import kotlinx.coroutines.channels.ReceiveChannel

class StarLightNotifyApiImpl : StarLightNotifyApi {

    override fun registerStarLightReached(): ReceiveChannel<UserTaskUpdateNotice>? = SmartRequest().apply {
        appId = 1
        seq = 1001
        sid = 8300
        isBroadcast = true
        isHost = true
        //处理回包的类
        respClass = UserTaskUpdateNotice::class.java
    }.let { RequestSender.send(it) }


    override fun registerStarLightFinished(): ReceiveChannel<PublicScreenNotifyBroadcast>? = SmartRequest().apply {
        appId = 1
        // Only seq and respClass differ between the two subscriptions: 1001 for reached, 1000 for
        // finished.
        seq = 1000
        sid = 8300
        isBroadcast = true
        isHost = true
        //处理回包的类
        respClass = PublicScreenNotifyBroadcast::class.java
    }.let { RequestSender.send(it) }
}
