package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task

import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.core.yyp.smart.RequestParam
import com.yy.core.yyp.smart.RequestSender
import com.yy.core.yyp.smart.SmartRequest

import io.reactivex.Observable

/**
 * Implements TaskStatusService by filling a SmartRequest with the same ids as the interface
 * annotations and passing it to RequestSender.send. queryTaskStatus sends one named type argument
 * as an async request and casts the reply to Observable<String>. onTaskStatusBroadcast marks its
 * request as a broadcast and passes the subscriber as its argument.
 */
class TaskStatusServiceImpl : TaskStatusService {


    override fun queryTaskStatus(type: Int): Observable<String> {
        val request = SmartRequest()
        request.appId = 1
        request.max = 6188
        request.req = 2024
        request.rsp = 2025
        request.async = true
        // With a timeout of 15000 and a retry count of 0, a failed query is not resent by this
        // request.
        request.timeout = 15000
        request.retryCount = 0
        val params = arrayOfNulls<RequestParam>(1)
        val args = arrayOfNulls<Any>(1)
        // params and args are parallel arrays: slot 0 of each pairs the name "type" with its
        // value.
        params[0] = RequestParam(0, "type")
        args[0] = type
        request.args = args
        request.params = params
        request.resultType = String::class.java
        @Suppress("UNCHECKED_CAST")
        return RequestSender.send(request) as Observable<String>
    }

    override fun onTaskStatusBroadcast(result: BaseSubscriber<String>): String {
        val request = SmartRequest()
        request.max = 6188
        request.rsp = 561
        request.appId = 1
        request.async = true
        // Broadcast requests set only rsp, not req, and carry the subscriber as their sole
        // argument.
        request.broadcast = true
        request.callbackType = String::class.java
        val params = arrayOfNulls<RequestParam>(1)
        request.args = arrayOf<Any?>(result)
        request.params = params
        request.resultType = String::class.java
        return RequestSender.send(request) as String
    }
}
