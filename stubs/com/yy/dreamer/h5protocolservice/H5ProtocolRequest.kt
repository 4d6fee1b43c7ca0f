// Stand-in for the host app's H5 protocol subscription (com.yy.dreamer.h5protocolservice.H5ProtocolRequest): the
// service app id and message uri a web page wants to hear.
package com.yy.dreamer.h5protocolservice

data class H5ProtocolRequest(
    var type: ServiceType = ServiceType.uri,
    var uri: Int = 0,
    var appid: Int = 0
)
