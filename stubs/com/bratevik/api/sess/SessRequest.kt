// Stand-in for the channel protocol SDK's session requests (com.bratevik.api.sess.SessRequest): the request
// kinds and the requests the plug-in sends on the session channel.
package com.bratevik.api.sess

object SessRequest {
    /** The session request kinds, as the operate type of their results. */
    object ReqType {
        val SESS_MIC_REQ = 1
        val SESS_DISABLE_TEXT_REQ = 2
        val SESS_DISABLE_VOICE_REQ = 3
        val SESS_CLIENT_BROADCAST_REQ = 4
        val SESS_UPDATE_CHINFO_REQ = 5
    }

    /** The mic queue commands, as the cmd type of their results (numbers of this stand-in). */
    object MicCmdType {
        val MIC_CMD_ADD2TOPFIRST = 9
    }

    /** The join request: the key of the join source among its properties (a number of this stand-in). */
    class SessJoinReq {
        companion object {
            val JOIN_REQ_SOURCE = 1
        }
    }

    /** Changes properties of a channel: each a numeric key and its value bytes. */
    class SessUpdateChInfoReq(val topSid: Long, val subSid: Long) {
        val props = LinkedHashMap<Short, ByteArray>()

        fun setProps(key: Short, value: ByteArray) {
            props[key] = value
        }
    }

    /** Turns a user's voice off (or on) in a channel. */
    class SessDisableVoiceReq(val sid: Long, val ssid: Long, val disableVoice: Boolean, val uid: Long, val extend: Map<String, String>?) {
        /** The caller's context, handed back with the result. */
        var ctx: String = ""
    }
}
