/*
 * Sends nano protobuf requests and rebuilds incoming payloads as messages, keyed by app id. send
 * records the request's class under its app id. A later onReceive for that id can then create a
 * fresh instance of that class and merge the unpacked body into it. Pending messages are looked up
 * by context and dropped by onTimeout.
 */
package com.yy.mobile.plugin.fennero.ui.gameswitch

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.google.protobuf.nano.MessageNano
import com.yy.dreamer.h5protocolservice.adapter.PbServiceAdapter
import com.yy.dreamer.h5protocolservice.impl.PbService
import com.yy.mobile.util.log.Logger

class ProtoBufferDispatchers {
    /**
     * The first class registered for an app id wins, and later registrations for the same id are
     * ignored.
     */
    private val messageClassByAppId = LinkedHashMap<Int, Class<out MessageNano>>()
    private val pendingMessageByContext = LinkedHashMap<Long, MessageNano>()

    fun send(appId: Int, request: MessageNano) {
        LogInjectManager.info("Inject_ProtoBufferDispatchers", "send", appId, request);
        // Registration happens before the uri check, so the class is kept even when the send is
        // cancelled for lack of a uri.
        register(appId, request::class.java)
        val uri = request.tryGetUri()
        if (uri != null) {
            PbServiceAdapter.send(appId, uri, request)
        } else {
            Logger.w("PBDispatchers", "no uri in MessageNano!!! cancel...")
        }
    }

    fun isNotRegistered(appId: Int): Boolean {
        LogInjectManager.info("Inject_ProtoBufferDispatchers", "isFilter", appId);
        return !messageClassByAppId.containsKey(appId)
    }

    fun onReceive(appId: Int, data: ByteArray): MessageNano? {
        LogInjectManager.info("Inject_ProtoBufferDispatchers", "onReceive", appId, data);
        // newInstance needs a no-arg constructor. An unregistered app id returns null before the
        // payload is unpacked.
        val instance = messageClassByAppId[appId]?.newInstance() ?: run {
            Logger.w("PBDispatchers", "onReceive $appId not support")
            return null
        }
        val body = PbService().unpack(data)
        return MessageNano.mergeFrom(instance, body)
    }

    fun onTimeout(context: Long) {
        LogInjectManager.info("Inject_ProtoBufferDispatchers", "timeout", context);
        // Removing an unknown context returns null, so nothing is logged.
        val message = pendingMessageByContext.remove(context);
        message?.let {
            Logger.d("PBDispatchers", "timeout remove $it")
        }
    }

    fun register(appId: Int, messageClz: Class<out MessageNano>) {
        LogInjectManager.info("Inject_ProtoBufferDispatchers", "register", appId, messageClz);
        if (!messageClassByAppId.containsKey(appId)) {
            messageClassByAppId[appId] = messageClz
            Logger.i("PBDispatchers", "register $appId $messageClz")
        }
    }
}
