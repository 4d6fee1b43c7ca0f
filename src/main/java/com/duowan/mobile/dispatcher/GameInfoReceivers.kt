/*
 * Fans out room-info casts and responses to registered listeners, and is itself a listener, so
 * instances can be nested; each receiver's suspend call finishes before the next receiver is
 * called, in list order.
 */
package com.duowan.mobile.dispatcher

import com.duowan.mobile.dispatcher.model.RoomInfoResp
import com.duowan.mobile.dispatcher.model.RoomInfoUpdateCast
import kotlinx.coroutines.CoroutineScope

open class GameInfoReceivers : GameInfoListener {
    /**
     * addReceiver removes before adding, so each receiver appears at most once.
     */
    private val receivers = mutableListOf<GameInfoListener>()
    
    // Re-adding moves an already registered receiver to the end of the dispatch order
    open fun addReceiver(receiver: GameInfoListener, scope: CoroutineScope? = null) {
        receivers.remove(receiver)
        receivers.add(receiver)
    }
    
    fun removeReceiver(receiver: GameInfoListener) {
        receivers.remove(receiver)
    }
    
    fun clearReceivers() {
        receivers.clear()
    }
    
    override suspend fun onReceiveGameInfo(cast: RoomInfoUpdateCast) {
        // Iterates over a copy, so receivers added or removed during dispatch take effect only on
        // the next dispatch.
        receivers.toList().forEach { receiver ->
            receiver.onReceiveGameInfo(cast)
        }
    }
    
    /**
     * A null response is forwarded unchanged to every receiver.
     */
    override suspend fun onReceiveGameInfo(response: RoomInfoResp?) {
        receivers.toList().forEach { receiver ->
            receiver.onReceiveGameInfo(response)
        }
    }
}
