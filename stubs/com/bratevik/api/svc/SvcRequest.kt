// Stand-in for the channel protocol SDK's service requests (com.bratevik.api.svc.SvcRequest): the requests the
// plug-in sends on the service channel.
package com.bratevik.api.svc

object SvcRequest {
    /** A broadcast text to the given sub channels, for the users of the given roles. */
    class SvcBroadcastTextByServiceReq(val text: String, val roleMask: Int, val subSids: LongArray, val nickName: String) {
        /** Extra information: numeric key to value bytes. */
        @JvmField
        val mExtInfo = LinkedHashMap<Int, ByteArray>()
    }

    /** A public chat text. */
    class SvcTextChatReq(val type: Int, val topSid: Long, val subSid: Long, val length: Int, val text: String) {
        /** Extra information and extra properties: numeric key to value bytes. */
        val extInfo = LinkedHashMap<Int, ByteArray>()
        val extProps = LinkedHashMap<Int, ByteArray>()

        fun setExtInfo(key: Int, value: ByteArray) {
            extInfo[key] = value
        }

        fun setExtProps(key: Int, value: ByteArray) {
            extProps[key] = value
        }
    }

    /** Asks for the last chat texts of a channel. */
    class SvcHistoryTextChatReq(val sid: Long, val ssid: Long, val limit: Long) {
        /** The caller's context, handed back with the history. */
        private var context: String = ""

        fun setCtx(ctx: String) {
            context = ctx
        }

        fun getCtx(): String = context
    }
}
