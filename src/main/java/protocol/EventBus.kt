package protocol

import com.garvato.core.ent.ProtocolRegistry
import com.yy.core.yyp.MobileServers
import java.util.concurrent.ConcurrentHashMap

/**
 * The protocol messages a server's broadcasts may carry: registering a message class lets the
 * transport decode it (ProtocolRegistry).
 */
class EventBus private constructor(val server: MobileServers.Server) {

    fun register(vararg protocols: Class<*>) {
        ProtocolRegistry.register(*protocols)
    }

    companion object {
        private val BUSES = ConcurrentHashMap<Int, EventBus>()

        @JvmStatic
        fun get(server: MobileServers.Server): EventBus = BUSES.getOrPut(server.appId) { EventBus(server) }

        @JvmStatic
        fun of(server: MobileServers.Server): EventBus = get(server)
    }
}
