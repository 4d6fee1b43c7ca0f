/*
 * Routes protobuf-nano messages by appId: send records the request's class and passes the request
 * to PbServiceAdapter under its reflected uri, and decode later rebuilds incoming bytes for a
 * registered appId as a new instance of that class. Both maps are plain mutable maps owned by each
 * dispatcher instance.
 */
package com.yy.mobile.plugin.fennero.ui.gameswitch

import com.google.protobuf.nano.MessageNano
import com.yy.dreamer.h5protocolservice.adapter.PbServiceAdapter
import com.yy.dreamer.h5protocolservice.impl.PbService
import com.yy.mobile.util.log.Logger

private const val TAG = "PBDispatchers"

/**
 * 协议派发，注册或发送调用这个类.
 *
 * 调用 [register] 对需要接收沙雕协议进行注册，按 appId 匹配
 *
 * 调用 [send] 注册对应协议并携带入参向云端发送请求
 */
class MessageDispatcher {
    // map<appId, message class>
    private val messageClasses = mutableMapOf<Int, Class<out MessageNano>>()

    // map<context, message>
    private val pendingMessages = mutableMapOf<Long, MessageNano>()

    fun isNotRegistered(appId: Int): Boolean {
        // 没有注册 appId，不处理并返回
        return !messageClasses.contains(appId)
    }

    /**
     * pb 转换
     */
    fun decode(appId: Int, data: ByteArray): MessageNano? {
        val clz = messageClasses[appId]
        if (clz == null) {
            Logger.warn(TAG, "onReceive $appId not support")
            return null
        }
        // Requires a public no-argument constructor; the unpacked payload is merged into this
        // blank instance.
        val response = clz.newInstance()
        MessageNano.mergeFrom(response, PbService().unpack(data))
        return response
    }

    /**
     * 注册监听广播入口
     */
    fun register(appId: Int, messageClz: Class<out MessageNano>) {
        // The first class registered for an appId wins; later calls with another class are
        // ignored.
        if (messageClasses.contains(appId).not()) {
            messageClasses[appId] = messageClz
            Logger.info(TAG, "register $appId $messageClz")
        }

    }

    /**
     * yy 底层协议向云端发送数据
     */
    fun send(appId: Int, request: MessageNano) {
        // Registration happens before the uri check, so a request without a uri still enables
        // decoding for its appId.
        register(appId, request::class.java)
        val uri = request.getUri()
        if (uri == null) {
            Logger.warn(TAG, "no uri in MessageNano!!! cancel...")
            return
        }
        PbServiceAdapter.sendData(appId, uri, request)
    }

    /**
     * 删除本地等待响应的缓存
     */
    fun removePending(context: Long) {
        pendingMessages.remove(context)?.also {
            Logger.debug(TAG, "timeout remove $it")
        }
    }
}
