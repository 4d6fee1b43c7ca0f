/*
 * Implements the broadcast interface by hand: each method builds a SmartRequest that mirrors its
 * annotation values, marks it as a broadcast, sends it through EventBus.send and casts the result
 * to String.
 */
package punishment.broadcast

import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.core.yyp.smart.EventBus
import com.yy.core.yyp.smart.SmartParam
import com.yy.core.yyp.smart.SmartRequest

class PunishmentBroadcastImpl: PunishmentBroadcast {

    override fun deductPunishDurationBroadcast(result: BaseSubscriber<String>): String {
        // Builds a new request on each call; only min differs between the three methods (3003
        // here).
        val request = SmartRequest().apply {
            this.max = 8290
            this.min = 3003
            this.appId = 1
            this.sync = false
            // Not part of the interface annotation; this flags the request as a broadcast
            // subscription.
            this.broadcast = true
            this.resultType = String::class.java
            // The subscriber is the only argument, matched by the one-slot params array on the
            // next line.
            this.args = arrayOf(result)
            this.params = arrayOfNulls<SmartParam>(1)
            this.returnType = String::class.java
        }
        return EventBus.send(request) as String
    }

    override fun punishBroadcast(result: BaseSubscriber<String>): String {
        // Same shape as above, with min 3002.
        val request = SmartRequest().apply {
            this.max = 8290
            this.min = 3002
            this.appId = 1
            this.sync = false
            this.broadcast = true
            this.resultType = String::class.java
            this.args = arrayOf(result)
            this.params = arrayOfNulls<SmartParam>(1)
            this.returnType = String::class.java
        }
        return EventBus.send(request) as String
    }

    override fun roomPunishBroadcast(result: BaseSubscriber<String>): String {
        // Same shape again, with min 3004.
        val request = SmartRequest().apply {
            this.max = 8290
            this.min = 3004
            this.appId = 1
            this.sync = false
            this.broadcast = true
            this.resultType = String::class.java
            this.args = arrayOf(result)
            this.params = arrayOfNulls<SmartParam>(1)
            this.returnType = String::class.java
        }
        return EventBus.send(request) as String
    }

}
