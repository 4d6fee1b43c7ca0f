// Stand-in for the host app's channel start parameters (com.yy.dreamer.bean.ChannelExtParams): the JSON a room link
// carries for what to open on entering.
package com.yy.dreamer.bean

class ChannelExtParams {
    var action: String? = null
    var params: Map<String, Any?>? = null
}
