// Stand-in for the channel protocol SDK's manager (com.bratevik.api.IProtoMgr), handed in by the host through the
// service registry: the session and service channels requests go out on.
package com.bratevik.api

interface IProtoMgr {
    /** A channel that sends requests. */
    interface RequestChannel {
        fun sendRequest(request: Any?)
    }

    val sess: RequestChannel?

    val svc: RequestChannel?
}
