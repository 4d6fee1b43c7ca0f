/*
 * Wraps three request-and-reply exchanges as suspend functions. Each one listens for a reply
 * event, sends its request once the listener is subscribed, and resumes with the first reply
 * delivered on the main thread. A stream error resumes with an empty list instead. Every
 * subscription is kept in the shared disposables set until a reply, a cancellation or release().
 */
package com.yy.mobile.plugin.fennero.ui.components.online

import user.ChannelInfoProvider
import sessevent.SubChannelAdminListResult
import ServiceLocator2.ServiceLocator
import app.channel.admin.OnlineUidListUpdateEvent
import app.live.pluginapi.LiveChannelHolder
import app.pk.uid.UidList
import app.seat.RoomSeatManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.room.api.ChannelRequestApi
import com.yy.peiwan.util.TimeUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.LinkedList
import kotlin.coroutines.resume

/**
 * 频道在线信息
 */
object ChannelOnLineCoreImpl {

    private val TAG = "ChannelOnLineCoreImpl"
    /**
     * Every query adds its subscription here and removes it after the reply or on cancellation;
     * release() clears whatever is still pending.
     */
    val disposables = CompositeDisposable()

    /**
     * 查询当前房间管理员列表
     */
    suspend fun queryZensaTraManagerList(): MutableList<Long> {
        // The request is sent in doOnSubscribe, so the UidList listener exists before a reply
        // posted right away can arrive.
        return suspendCancellableCoroutine { continuation ->
            var disposable: Disposable? = null
            // If toObservable returns null, the whole safe-call chain yields null and nothing is
            // subscribed.
            EventBus.getInstance()
                .toObservable(UidList::class.java)
                ?.doOnSubscribe {
                    //查询房间管理员
                    DartsApi.getDartsNullable(RoomSeatManager::class.java)?.queryCurrentRoomOwAndManagerList()
                }
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    // The isActive check ignores later UidList events and events after
                    // cancellation, so resume runs at most once.
                    if (continuation.isActive) {
                        val mutableList = it.uidList.toMutableList()
                        continuation.resume(mutableList)
                    }
                    // CompositeDisposable.remove also disposes the subscription, so only the first
                    // matching event is taken.
                    disposable?.let { d -> disposables.remove(d) }
                }, {
                    if (continuation.isActive) {
                        // Failures turn into an empty list, so callers never see an exception from
                        // this stream.
                        continuation.resume(mutableListOf())
                    }
                    disposable?.let { d -> disposables.remove(d) }
                })?.apply {
                    disposable = this
                    disposables.add(this)
                    continuation.invokeOnCancellation { disposables.remove(this) }
                    // If the coroutine was resumed before disposable was assigned, the callback's
                    // removal saw null, so the subscription is dropped here instead.
                    if (!continuation.isActive) disposables.remove(this)
                }
        }
    }

    /**
     * 查询子频道管理员列表
     */
    suspend fun querySubChannelAdminList(): MutableList<Long> {
        return suspendCancellableCoroutine<MutableList<Long>> { continuation ->
            var disposable: Disposable? = null
            LiveChannelHolder.getChannel().toObservable(SubChannelAdminListResult::class.java)?.doOnSubscribe {
                //构建参数请求子频道 管理员列表
                val sid = ServiceLocator.ServiceLocator(ChannelInfoProvider::class.java)?.getCurrentTopSid() ?: 0L
                val ssid = ServiceLocator.ServiceLocator(ChannelInfoProvider::class.java)?.getCurrentSubSid() ?: 0L
                val timeStamp = TimeUtils.getCurrentTimeString()
                ServiceLocator.ServiceLocator(ChannelRequestApi::class.java)?.reqSubChannelAdminList(sid, ssid, timeStamp)
            }?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    if(continuation.isActive){
                        // Takes the admins listed for the reply's own subSid. For example,
                        // adminMap {5: [1, 2]} with subSid 5 gives [1, 2], while subSid 6 or a
                        // null map gives an empty list.
                        val existsAdminList: MutableList<Long> =
                            it.adminMap?.let { map ->
                                map.get(it.subSid)?.toMutableList()
                            } ?: mutableListOf()
                        continuation.resume(existsAdminList)
                    }
                    disposable?.let { d -> disposables.remove(d) }
                },{
                    if(continuation.isActive){
                        continuation.resume(mutableListOf())
                    }
                    disposable?.let { d -> disposables.remove(d) }
                })
                ?.let { d ->
                    disposable = d
                    // This method uses the same registration, cancellation and early-removal steps
                    // as queryZensaTraManagerList.
                    disposables.add(d)
                    continuation.invokeOnCancellation { disposables.remove(d) }
                    if (!continuation.isActive) disposables.remove(d)
                }
        }
    }

    /**
     * Disposing the pending subscriptions stops their callbacks, so any query still waiting is not
     * resumed by this call.
     */
    fun release() {
        disposables.clear()
    }

    //请求在线用户列表
    suspend fun reqChannelOnlineUserList(
        index: Int,
        size: Int
    ): LinkedList<Long> {
        // index and size are passed to requestChannelOnlineUserList unchanged. The first
        // OnlineUidListUpdateEvent resolves the call, whatever request it answers.
        return suspendCancellableCoroutine { continuation ->
            var disposable: Disposable? = null
            EventBus.getInstance()
                .toObservable(OnlineUidListUpdateEvent::class.java)
                ?.doOnSubscribe {
                    //构建参数
                    val timestamp = TimeUtils.getCurrentTimeString()
                    val channelInfo =
                        ServiceLocator.ServiceLocator(ChannelInfoProvider::class.java)
                    channelInfo?.requestChannelOnlineUserList(index, size, timestamp)
                }
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                    {
                        if (continuation.isActive) {
                            // Unlike the manager query, the reply's uidListValue is returned
                            // directly rather than rebuilt with toMutableList.
                            continuation.resume(it.uidListValue)
                        }
                        disposable?.let { d -> disposables.remove(d) }
                    },
                    {
                        if (continuation.isActive) {
                            // A stream error yields an empty LinkedList.
                            continuation.resume(LinkedList())
                        }
                        disposable?.let { d -> disposables.remove(d) }
                    }
                )
                ?.apply {
                    disposable = this
                    disposables.add(this)
                    continuation.invokeOnCancellation { disposables.remove(this) }
                    if (!continuation.isActive) disposables.remove(this)
                }
        }
    }
}
