/*
 * Keeps room info for the current channel flowing into a GameReceiverCache from two sources: an
 * HTTP fetch with retries and a pushed stream of update broadcasts. register2 installs a
 * channel-state listener. On each channel change, the listener clears cached data, cancels the
 * previous channel's coroutine scope and, unless both ids are zero, starts a fresh IO scope. That
 * scope first dispatches a null response, then fetches and subscribes. Cancelling the scope
 * therefore stops every retry, reload and subscription tied to the old channel. unregister2 undoes
 * register2, and onConnected re-runs it.
 */
package com.duowan.mobile.dispatcher

import android.annotation.SuppressLint
import app.channelstate.ChannelStateListener
import app.channelstate.ChannelStateManager
import com.duowan.mobile.dispatcher.model.CastRegistry
import com.duowan.mobile.dispatcher.model.RoomInfoResp
import com.duowan.mobile.dispatcher.model.RoomInfoUpdateCast
import com.duowan.mobile.dispatcher.model.repo.RoomHttpRepo
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.util.log.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.consume
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object GameCenterDispatcher : BaseDataReceiver() {
    private val gameInfoRepo = RoomHttpRepo()
    private val receiverCache: GameReceiverCache = GameReceiverCache()
    private var channelListener: ChannelStateListener? = null
    /**
     * One scope per joined channel; null after leaving or unregistering, so reloads and callback
     * requests are skipped with a log until a channel is joined.
     */
    private var channelScope: CoroutineScope? = null

    private suspend fun dispatchGameInfoBroadcast(cast: RoomInfoUpdateCast) {//频道返回
        Logger.info("GameCenterDispatcher", "dispatchGameInfoBroadcast cast $cast")
        receiverCache.onReceiveGameInfo(cast)
    }

    private suspend fun dispatchGameInfoResp(response: RoomInfoResp?) {
        try {
            Logger.info("GameCenterDispatcher", "dispatchGameInfoResp response $response")
            // Exceptions from the cache are logged and swallowed, so the retry loop only counts
            // fetch failures, and a failing cache still yields true.
            receiverCache.onReceiveGameInfo(response)
        } catch (e: Exception) {
            Logger.error("GameCenterDispatcher", "dispatchGameInfoResp", e)
        }
    }

    @SuppressLint("MLogCheck")
    private fun listenGameInfo(sid: Long, ssid: Long, channelScope: CoroutineScope) {
        Logger.info("GameCenterDispatcher", "listenGameInfo sid:$sid ssid:$ssid")
        // The subscription lives in the channel scope, so cancelling that scope on a channel
        // change ends the loop by throwing into the catch below.
        channelScope.launch {
            try {
                val castRegistry = SmartFlyper.getInstance().create(CastRegistry::class.java)
                val result = castRegistry.registerRoomInfoUpdate()  //频道注册

                if (result == null) {
                    Logger.error("GameCenterDispatcher", "listenGameInfo null")
                    return@launch
                }

                // consume cancels the broadcast channel when the loop ends or throws, releasing
                // the registration.
                result.consume { //频道接收
                    for (cast in this) {
                        Logger.info("GameCenterDispatcher", "on listenGameInfo $cast")
                        dispatchGameInfoBroadcast(cast)
                    }
                }
            } catch (e: Exception) {
                // Both-zero ids are logged as a leave; other failures, cancellation included, are
                // warnings.
                if (sid == 0L && ssid == 0L) {
                    Logger.info("GameCenterDispatcher", "listenGameInfo cancel by leave channel")
                } else {
                    Logger.warn("GameCenterDispatcher", "listenGameInfo $sid-$ssid $e")
                }
            }
        }
    }

    private fun fetchGameInfo(sid: Long, ssid: Long): RoomInfoResp {
        val response = gameInfoRepo.getRoomInfo(sid, ssid)
        if (response == null) {
            // Turning a null response into an exception lets the retry loop treat it like any
            // other failed request.
            throw RuntimeException("requestGameInfo response null")
        }
        Logger.info("GameCenterDispatcher", "response:$response")
        return response
    }

    @SuppressLint("MLogCheck")
    private suspend fun requestGameInfo(sid: Long, ssid: Long): Boolean {
        try {
            Logger.info("GameCenterDispatcher", "requestGameInfo sid:$sid ssid:$ssid")
        } catch (e: Exception) {
            Logger.error("GameCenterDispatcher", "requestGameInfo", e)
            return false
        }
        var retry = 0
        // The wait after attempt n (retry = n-1) is 1000*(2*retry+1) ms: retry 0 waits 1 s, retry
        // 5 waits 11 s. It also runs after the sixth failure, so a full failure takes 36 s of
        // waiting before false is returned.
        val maxRetry = 6 //最多请求6次，失败后间隔 1、3、5、7、9、11 秒
        while (retry < maxRetry) {
            var throwable: Exception? = null
            try {
                val response = fetchGameInfo(sid, ssid)
                dispatchGameInfoResp(response)
                return true
            } catch (e: Exception) {
                throwable = e
            }
            if (retry >= maxRetry - 1) {
                Logger.error("GameCenterDispatcher", "requestGameInfo:", throwable)
            } else {
                Logger.warn("GameCenterDispatcher", "requestGameInfo:$throwable")
            }
            try {
                // delay throws when the channel scope is cancelled, which ends the retries early
                // with false.
                kotlinx.coroutines.delay(1000L * (2 * retry + 1))
            } catch (e: Exception) {
                Logger.error("GameCenterDispatcher", "requestGameInfo", e)
                return false
            }
            retry++
        }
        return false
    }

    //这里控制了回包时是在子线程
    private fun requestGameInfoWithCallback(sid: Long, ssid: Long, callback: (Boolean) -> Unit) {
        // If no active scope exists, the callback is never invoked.
        val scope = channelScope
        if (scope != null && scope.isActive) {
            channelScope?.launch {
                val result = requestGameInfo(sid, ssid)
                callback.invoke(result)
            }
        } else {
            Logger.warn("GameCenterDispatcher", "mChannelScope is not active")
        }
    }

    override fun onConnected() {
        Logger.info("GameCenterDispatcher", "onServiceConnected register again")
        register2()
    }

    fun getReceiverCache(): GameReceiverCache {
        return receiverCache
    }

    fun register2() {
        Logger.info("GameCenterDispatcher", "register")
        channelListener?.let {
            ChannelStateManager.removeChannelStateListener(it)
        }

        val listener = object : ChannelStateListener {
            override fun onChannelStateChange(sid: Long, ssid: Long) {
                Logger.debug("GameCenterDispatcher", "onChannelStateChange sid:$sid ssid:$ssid")
                // Cleared before anything else so data from the previous channel can't reach
                // receivers after the switch.
                receiverCache.clearData()
                var newScope: CoroutineScope? = null

                if (sid == 0L && ssid == 0L) {
                    // leave
                    CoroutineScope(Dispatchers.IO).launch {
                        dispatchGameInfoResp(null)
                    }
                    channelScope?.cancel("cancel by change sid:0 ssid:0")
                } else {
                    // The old scope is cancelled before the new one starts, so its retries and
                    // subscription can't dispatch into the new channel's data.
                    channelScope?.cancel("cancel by change sid:$sid ssid:$ssid")
                    newScope = CoroutineScope(Dispatchers.IO)
                    newScope.launch {
                        // Runs in the same coroutine as the fetch, so receivers see the reset
                        // before the new response.
                        dispatchGameInfoResp(null)
                        requestGameInfo(sid, ssid)
                    }
                    listenGameInfo(sid, ssid, newScope)
                }
                channelScope = newScope
            }
        }

        ChannelStateManager.addChannelStateListener(listener)
        channelListener = listener
        register()
    }

    fun addReceiver(receiver: GameInfoListener) {
        // Passes the current scope, which is null when no channel is joined.
        receiverCache.addReceiver(receiver, channelScope)
    }

    fun reloadGameInfo(reason: String?) {
        // Reads the current channel ids rather than the ones the scope was created for.
        val sid = ChannelStateManager.getTopSid()
        val ssid = ChannelStateManager.getSubSid()
        Logger.info("GameCenterDispatcher", "reload by $reason sid:$sid ssid:$ssid")
        channelScope?.takeIf { it.isActive }?.launch {
            requestGameInfo(sid, ssid)
        } ?: Logger.error("GameCenterDispatcher", "reload mChannelScope is null or not active")
    }

    fun unregister2() {
        Logger.info("GameCenterDispatcher", "unregister")
        channelListener?.let {
            ChannelStateManager.removeChannelStateListener(it)
        }
        // Cancel the scope before clearing receivers, so no running request dispatches to a
        // half-cleared cache.
        channelScope?.cancel("cancel by unregister")
        channelScope = null
        receiverCache.clearReceivers()
        unregister()
    }


    fun removeReceiver(receiver: GameInfoListener) {
        receiverCache.removeReceiver(receiver)
    }
}
