// Stand-in for the host app's ent protocol transport (com.garvato.core.ent.ActBarVisibleEvent, an
// EntRequestService): the channel's user list request is answered from the in-process room server
// (its members of the sub channel, a page from the asked offset; each user's details from the host's
// user core, whether on the mic from the mic queue); no server answers other requests, which fail.
// It is also the host's EntConnectionCore: the service connection's state (EntCoreApi's).
package hostapp

import com.duowan.mobile.basemedia.api.proto.nano.UserProto
import com.garvato.core.ent.ActBarVisibleEvent
import com.garvato.core.ent.EntConnectionCore
import com.garvato.core.ent.v2.EntCoreApi
import io.reactivex.Flowable
import tv.athena.live.channel.RoomServer

object HostEntTransport : ActBarVisibleEvent, EntConnectionCore {

    override fun getSvcConnectState() = EntCoreApi.getSvcConnectState()

    private fun userList(req: UserProto.UserListReq): UserProto.UserListResp {
        val server = RoomServer.INSTANCE
        // the request names the sub channel topSid
        val members = server.getMembers(req.channelId, req.topSid)
        val onMic = server.getMicQueue(req.channelId, req.topSid)
        val page = members.drop(req.pageIndex).take(req.pageSize)
        return UserProto.UserListResp().apply {
            channelId = req.channelId
            topSid = req.topSid
            pageIndex = req.pageIndex
            pageSize = req.pageSize
            totalCount = members.size
            // the user list's fields in the order the audience core reads them: uid, nick, mic
            users = page.map { uid ->
                UserProto.UserData().apply {
                    nickName = uid.toString()
                    avatarUrl = HostUsers.getCacheUserInfoByUid(uid)?.nickName ?: ""
                    location = if (uid in onMic) "1" else "0"
                }
            }.toTypedArray()
        }
    }

    override fun <T> sendAsFlowable(replyType: Class<T>, request: Any?): Flowable<T> = Flowable.fromCallable {
        if (request !is UserProto.UserListReq) {
            throw UnsupportedOperationException("no server answers ${request?.javaClass?.name}")
        }
        replyType.cast(userList(request))
    }

    override fun <T> sendAsFlowable(replyType: Class<T>, request: Any?, retryPolicy: Any?): Flowable<T> =
        sendAsFlowable(replyType, request)

    override fun send(request: Any?, retryPolicy: Any?) {
        sendAsFlowable(Any::class.java, request).subscribe({}, {})
    }
}
