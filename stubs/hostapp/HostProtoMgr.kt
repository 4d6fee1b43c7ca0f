// Stand-in for the channel protocol SDK's manager (com.bratevik.api.IProtoMgr) the host hands in: the
// signed-in user's session and service channels to the in-process room server. A public chat text
// (emoji texts too) and an admin's broadcast text go to the room's texts, a channel property change
// and a voice ban to the room, each refused there as the server refuses it (not a member, no right);
// the history request has no reply event here and goes unanswered.
package hostapp

import com.bratevik.api.IProtoMgr
import com.bratevik.api.sess.SessRequest
import com.bratevik.api.svc.SvcRequest
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.util.log.Logger
import tv.athena.live.channel.ChannelClient
import tv.athena.live.channel.RoomServer

object HostProtoMgr : IProtoMgr, IProtoMgr.RequestChannel {
    override val sess: IProtoMgr.RequestChannel get() = this

    override val svc: IProtoMgr.RequestChannel get() = this

    override fun sendRequest(request: Any?) {
        val server = RoomServer.INSTANCE
        val uid = LoginHelper.getUid()
        val code = when (request) {
            is SvcRequest.SvcTextChatReq -> server.sendText(uid, request.topSid, request.subSid, request.text)
            is SvcRequest.SvcBroadcastTextByServiceReq ->
                server.broadcastText(uid, ChannelClient.INSTANCE.topSid, request.subSids, request.text)
            is SessRequest.SessUpdateChInfoReq -> request.props.entries.map { (key, value) ->
                server.setProp(uid, request.topSid, request.subSid, key.toInt(), String(value, Charsets.UTF_8))
            }.firstOrNull { it != RoomServer.OK } ?: RoomServer.OK
            is SessRequest.SessDisableVoiceReq -> if (server.isAdmin(request.sid, uid)) {
                server.setMicMuted(request.uid, request.sid, request.ssid, request.disableVoice)
                RoomServer.OK
            } else RoomServer.NO_PERMISSION
            else -> null
        }
        Logger.info("HostProtoMgr", "${request?.javaClass?.simpleName}: ${code ?: "unanswered"}")
    }
}
