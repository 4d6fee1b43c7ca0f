// Stand-in for the host app's H5 protocol subscriber under the name BsUploadResponse
// (com.yy.dreamer.h5protocolservice): subscribes and unsubscribes requests through H5ProtocolService.
package com.yy.dreamer.h5protocolservice

class BsUploadResponse {
    private val service = H5ProtocolService()

    fun subscribe(request: H5ProtocolRequest) = service.register(request)

    fun unsubscribe(request: H5ProtocolRequest) = service.unregister(request)
}
