// Stand-in for the host app's H5 protocol service (com.yy.dreamer.h5protocolservice.H5ProtocolService): keeps the
// subscriptions registered, so the service messages they name are handed on.
package com.yy.dreamer.h5protocolservice

import com.yy.dreamer.h5protocolservice.adapter.PbServiceAdapter

class H5ProtocolService {
    fun register(request: H5ProtocolRequest) {
        PbServiceAdapter.registerBroadcast(request.appid, request.uri)
    }

    fun unregister(request: H5ProtocolRequest) {
        PbServiceAdapter.unregisterBroadcast(request.appid, request.uri)
    }
}
