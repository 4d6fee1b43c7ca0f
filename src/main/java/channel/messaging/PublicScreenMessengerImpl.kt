/*
 * Sends public-chat text for the current channel: the two sendMessage overloads and
 * sendMessageWithObservable all pass into sendMessageCheckLimit, which builds the request from the
 * service locator's request API and the channel API's current channel. The class also holds the
 * user's expand info and a received-image map, and release resets both.
 */
package channel.messaging

import ServiceLocator2.ServiceLocator
import android.util.SparseArray
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.core.user.bean.DecorationInfo
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.entity.UserExpandInfo
import com.yy.mobile.plugin.fennero.core.room.api.ChannelRequestApi
import com.yy.mobile.util.log.Logger
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

/**
 * The channel's public-chat sender: a message goes to the current channel (topSid, subSid) as
 * the channel request API's text chat request, its ext as the request's extension bytes.
 */
class PublicScreenMessengerImpl : PublicScreenMessenger {

    private var userPublicScreenExpand: UserExpandInfo? = null

    private val recvImgInfo = mutableMapOf<String, String>()

    override fun sendMessage(message: String?, isShowGrowthIcon: Boolean) {
        sendMessageCheckLimit(message, null, isShowGrowthIcon)
    }

    override fun sendMessage(message: String?, ext: String?, isShowGrowthIcon: Boolean) {
        sendMessageCheckLimit(message, ext, isShowGrowthIcon)
    }

    /**
     * Observable.create runs its block on each subscribe, so each subscription sends the message
     * again; the emitter then gets one result and completes.
     */
    override fun sendMessageWithObservable(message: String?, isShowGrowthIcon: Boolean): Observable<Boolean> =
        Observable.create { sendMessageCheckLimit(message, null, isShowGrowthIcon, it) }

    /** The emitter gets whether the request went out: false for empty text or no channel API. */
    override fun sendMessageCheckLimit(
        message: String?,
        ext: String?,
        isShowGrowthIcon: Boolean,
        emitter: ObservableEmitter<Boolean>?
    ) {
        val requestApi = ServiceLocator.getService(ChannelRequestApi::class.java)
        val channelInfo = ChannelApi.Factory.get()?.currentChannelInfo
        // All three must hold to send: an empty message, a missing request service or no current
        // channel each gives false, and only a log line is written.
        val sent = !message.isNullOrEmpty() && requestApi != null && channelInfo != null
        if (sent) {
            // The length passed is message.length in UTF-16 chars, e.g. 2 for "hi"; the sex falls
            // back to 0 while no expand info is held, and a null ext sends null bytes.
            requestApi!!.svcTextChatReq(
                channelInfo!!.topSid, channelInfo.subSid, message!!.length, message,
                0, userPublicScreenExpand?.sendSex ?: 0, ext?.toByteArray(Charsets.UTF_8)
            )
        } else {
            Logger.info(TAG, "sendMessage: not sent, api=${requestApi != null} channel=${channelInfo != null}")
        }
        // Only the observable path passes an emitter; the plain sendMessage calls pass null, so
        // their outcome shows only in the log.
        emitter?.onNext(sent)
        emitter?.onComplete()
    }

    override fun getUserPublicScreenExpand(): UserExpandInfo? = userPublicScreenExpand

    /**
     * Callers get this same map rather than a copy, so release clears what they hold.
     */
    override fun getRecvImgInfo(): MutableMap<String, String> = recvImgInfo

    override fun updateDecorationInfo(info: DecorationInfo) {
        Logger.info(TAG, "updateDecorationInfo: ${info.data.size}")
    }

    override fun release() {
        userPublicScreenExpand = null
        recvImgInfo.clear()
    }

    override fun queryUserPublicScreenExpandConfig() {
        Logger.info(TAG, "queryUserPublicScreenExpandConfig")
    }

    /** No ticket sub-channel name is known here: the message is handed on as it is. */
    override fun findChannelTicketInsertSubChannelName(
        targetMessage: ChannelMessage,
        extInfo: SparseArray<ByteArray>?,
        forceInsert: Boolean,
        handleCallback: (ChannelMessage) -> Unit
    ) {
        handleCallback(targetMessage)
    }

    private companion object {
        const val TAG = "PublicScreenMessengerImpl"
    }
}
