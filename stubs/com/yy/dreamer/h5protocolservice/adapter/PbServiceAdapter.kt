// Stand-in for the host app's service channel (com.yy.dreamer.h5protocolservice.adapter.PbServiceAdapter). The
// live service can't be had: messages sent are packed and handed to the in-process server set with setServer
// (none by default), and packets received (receive) go to every listener. It keeps the broadcasts registered.
package com.yy.dreamer.h5protocolservice.adapter

import com.google.protobuf.nano.MessageNano
import com.yy.dreamer.h5protocolservice.impl.PbService
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class PbServiceAdapter {
    companion object {
        private val listeners = CopyOnWriteArrayList<(Int, ByteArray) -> Unit>()
        private val broadcasts = ConcurrentHashMap.newKeySet<Pair<Int, Int>>()

        @Volatile
        private var server: ((appId: Int, packet: ByteArray) -> Unit)? = null

        /** Sets the in-process server that takes the packets sent. */
        @JvmStatic
        fun setServer(handler: ((appId: Int, packet: ByteArray) -> Unit)?) {
            server = handler
        }

        @JvmStatic
        fun send(appId: Int, uri: Int, message: MessageNano) {
            server?.invoke(appId, PbService().pack(uri, MessageNano.toByteArray(message)))
        }

        /** Sends with a uri read from the message (a number). */
        @JvmStatic
        fun send(appId: Int, uri: Any, message: MessageNano) = send(appId, (uri as Number).toInt(), message)

        @JvmStatic fun sendData(appId: Int, uri: Int, message: MessageNano) = send(appId, uri, message)
        @JvmStatic fun sendRequest(appId: Int, uri: Int, message: MessageNano) = send(appId, uri, message)
        @JvmStatic fun sendMessage(appId: Int, uri: Int, message: MessageNano) = send(appId, uri, message)

        /** Hands a packet the service sent to every listener. */
        @JvmStatic
        fun receive(appId: Int, packet: ByteArray) {
            for (listener in listeners) listener(appId, packet)
        }

        @JvmStatic
        fun addListener(listener: (Int, ByteArray) -> Unit) {
            if (!listeners.contains(listener)) listeners.add(listener)
        }

        @JvmStatic
        fun removeListener(listener: (Int, ByteArray) -> Unit) {
            listeners.remove(listener)
        }

        @JvmStatic fun registerReceiver(listener: (Int, ByteArray) -> Unit) = addListener(listener)
        @JvmStatic fun registerReceiveListener(listener: (Int, ByteArray) -> Unit) = addListener(listener)
        @JvmStatic fun addDataListener(listener: (Int, ByteArray) -> Unit) = addListener(listener)
        @JvmStatic fun setDataListener(listener: (Int, ByteArray) -> Unit) = addListener(listener)
        @JvmStatic fun setDataReceiveListener(listener: (Int, ByteArray) -> Unit) = addListener(listener)

        @JvmStatic
        fun registerBroadcast(appId: Int, uri: Int) {
            broadcasts.add(appId to uri)
        }

        @JvmStatic
        fun unregisterBroadcast(appId: Int, uri: Int) {
            broadcasts.remove(appId to uri)
        }

        @JvmStatic
        fun isRegistered(appId: Int, uri: Int): Boolean = broadcasts.contains(appId to uri)
    }
}
