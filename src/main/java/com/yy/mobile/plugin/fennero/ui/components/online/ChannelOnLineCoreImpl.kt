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
     * Every query adds its subscription here and nothing removes it after the reply, so the set
     * grows until release() is called.
     */
    val disposables = CompositeDisposable()

    /**
     * 查询当前房间管理员列表
     */
    suspend fun queryZensaTraManagerList(): MutableList<Long> {
        // The UidList listener is subscribed before the request below is sent, so a reply posted
        // right away is still caught.
        return suspendCancellableCoroutine { continuation ->
            EventBus.getInstance()
                .toObservable(UidList::class.java)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    // Only the first reply resumes the caller; later ones are ignored because
                    // resuming twice would throw.
                    if (continuation.isActive) {
                        val mutableList = it.uidList.toMutableList()
                        continuation.resume(mutableList)
                    }
                }, {
                    // Errors yield an empty list, so callers never see an exception.
                    if (continuation.isActive) {
                        continuation.resume(mutableListOf())
                    }
                })?.apply { disposables.add(this) }
            //查询房间管理员
            DartsApi.getDartsNullable(RoomSeatManager::class.java)?.queryCurrentRoomOwAndManagerList()
        }
    }

    /**
     * 查询子频道管理员列表
     */
    suspend fun querySubChannelAdminList(): MutableList<Long> {
        // The request goes out in doOnSubscribe, so the listener exists before any reply can
        // arrive.
        return suspendCancellableCoroutine<MutableList<Long>> { continuation ->
            LiveChannelHolder.getChannel().toObservable(SubChannelAdminListResult::class.java)?.doOnSubscribe {
                //构建参数请求子频道 管理员列表
                val sid = ServiceLocator.ServiceLocator(ChannelInfoProvider::class.java)?.getCurrentTopSid() ?: 0L
                // Without a ChannelInfoProvider both ids fall back to 0.
                val ssid = ServiceLocator.ServiceLocator(ChannelInfoProvider::class.java)?.getCurrentSubSid() ?: 0L
                val timeStamp = TimeUtils.getCurrentTimeString()
                ServiceLocator.ServiceLocator(ChannelRequestApi::class.java)?.reqSubChannelAdminList(sid, ssid, timeStamp)
            }?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    if(continuation.isActive){
                        // The admins are looked up by the subSid carried in the reply; a missing
                        // map or entry gives an empty list.
                        val existsAdminList: MutableList<Long> =
                            it.adminMap?.let { map ->
                                map.get(it.subSid)?.toMutableList()
                            } ?: mutableListOf()
                        continuation.resume(existsAdminList)
                    }
                },{
                    if(continuation.isActive){
                        continuation.resume(mutableListOf())
                    }
                })
                ?.let { disposables.add(it) }
        }
    }

    /**
     * Disposing pending subscriptions leaves any suspended query unresumed until its coroutine is
     * cancelled.
     */
    fun release() {
        disposables.clear()
    }

    //请求在线用户列表
    suspend fun reqChannelOnlineUserList(
        index: Int,
        size: Int
    ): LinkedList<Long> {
        return suspendCancellableCoroutine { continuation ->
            EventBus.getInstance()
                .toObservable(OnlineUidListUpdateEvent::class.java)
                ?.doOnSubscribe {
                    //构建参数
                    val timestamp = TimeUtils.getCurrentTimeString()
                    val channelInfo =
                        ServiceLocator.ServiceLocator(ChannelInfoProvider::class.java)
                    // If no provider is found, no request is sent and the caller waits until
                    // cancelled.
                    channelInfo?.requestChannelOnlineUserList(index, size, timestamp)
                }
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                    {
                        if (continuation.isActive) {
                            continuation.resume(it.uidListValue)
                        }
                    },
                    {
                        if (continuation.isActive) {
                            continuation.resume(LinkedList())
                        }
                    }
                )
                ?.apply { disposables.add(this) }
        }
    }
}
