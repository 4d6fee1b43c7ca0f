// Stand-in for the channel protocol SDK's service requests (com.bratevik.api.svc.SvcRequest): the requests the
// plug-in sends on the service channel.
package com.bratevik.api.svc

object SvcRequest {
    /** A broadcast text to the given sub channels, for the users of the given roles. */
    class SvcBroadcastTextByServiceReq(val text: String, val roleMask: Int, val subSids: LongArray, val nickName: String)

    /** A public chat text. */
    class SvcTextChatReq(val type: Int, val topSid: Long, val subSid: Long, val length: Int, val text: String)

    /** Asks for the last chat texts of a channel. */
    class SvcHistoryTextChatReq(val sid: Long, val ssid: Long, val limit: Long)
}
