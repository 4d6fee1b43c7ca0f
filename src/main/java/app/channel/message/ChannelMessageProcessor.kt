/*
 * Contract for a module that sends public-screen chat messages and handles per-user display extras
 * such as decorations.
 */
package app.channel.message

import base.BaseModule

import android.util.SparseArray

import com.yy.core.user.bean.DecorationInfo
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.entity.UserExpandInfo

import io.reactivex.Observable
import io.reactivex.ObservableEmitter

interface ChannelMessageProcessor : BaseModule {
    fun release()
    fun getUserPublicScreenExpand(): UserExpandInfo?
    fun queryUserPublicScreenExpandConfig()
    fun updateDecorationInfo(info: DecorationInfo)
    fun sendMessage(
        message: String?,
        ext: String?,
        isShowGrowthIcon: Boolean = true
    )

    fun sendMessage(
        message: String?,
        isShowGrowthIcon: Boolean = true
    )

    /**
     * Unlike sendMessage, returns an Observable<Boolean> for the caller to subscribe to.
     */
    fun sendMessageWithObservable(
        message: String?,
        isShowGrowthIcon: Boolean = true
    ): Observable<Boolean>

    /**
     * Emitter defaults to null, so callers may send without observing the outcome.
     */
    fun sendMessageCheckLimit(
        message: String?,
        ext: String?,
        isShowGrowthIcon: Boolean = true,
        emitter: ObservableEmitter<Boolean>? = null
    )

    fun getRecvImgInfo(): Map<String, String>
    /**
     * ExtInfo gets a fresh empty SparseArray on each call unless one is passed; the result comes
     * back through handleCallback rather than a return value.
     */
    fun findChannelTicketInsertSubChannelName(
        targetMessage: ChannelMessage,
        extInfo: SparseArray<ByteArray>? = SparseArray(),
        forceInsert: Boolean = false,
        handleCallback: (ChannelMessage) -> Unit
    )
}
