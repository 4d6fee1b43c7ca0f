/*
 * Lets an admin add uid to the mic queue or remove it. getText labels the button from the current
 * queue membership. getClickListener reads the top sid and the membership once, when the listener
 * is built, and on click asks LiveSdk for the opposite state. MicQueueEvent and AdminMicEvent
 * subscriptions call callback.onCall on the main thread so the host can refresh the item;
 * onDestroy drops them.
 */
package com.yy.dreamer.usercard.bottomitem

import com.yy.mobile.RxBus
import channel.ChannelService
import channelevent.MicQueueEvent
import ServiceLocator2.ServiceLocator
import sdkevent.AdminMicEvent
import com.yy.dreamer.usercard.entity.ItemCallback
import com.yy.dreamer.usercard.entity.ItemClickListener
import com.yy.dreamer.usercard.entity.UserCardItem
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexChannel
import com.yy.mobile.sdkwrapper.valrelin.LiveSdk
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * 麦序
 */

class MicQueueItem(uid: Long, callback: ItemCallback?) : UserCardItem(uid, callback) {

    private val logTag = MicQueueItem::class.java.simpleName
    private var disposables = CompositeDisposable()


    /**
     * The event content is ignored; every queue change only requests a refresh.
     */
    private fun onMicQueueEvent(micQueueEvent: MicQueueEvent) {
        callback?.onCall()
    }

    private fun onAdminMicEvent(adminMicEvent: AdminMicEvent) {
        callback?.onCall()
    }


    override fun autoClose(): Boolean = false

    override fun getClickListener(): ItemClickListener? {
        // Captured when the listener is built, not at click time.
        var topSid = ServiceLocator.get(ChannelService::class.java).currentTopSid
        var micList = ServiceLocator.get(ElvoDexChannel::class.java).currentMicQueue
        val inQueue = micList.contains(uid)

        return object : ItemClickListener {
            override fun onClick() {
                // !inQueue is true to put uid on the queue and false to take uid off it.
                LiveSdk.instance.changeMicUserByAdmin(uid, topSid, !inQueue)
            }
        }
    }

    override fun getText(): String? {
        var micList = ServiceLocator.get(ElvoDexChannel::class.java).currentMicQueue
        val inQueue = micList.contains(uid)
        // The label names the same action that the click listener will request.
        return if (inQueue) {
            "下麦序"
        } else {
            "上麦序"
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Clearing first avoids duplicate subscriptions if onCreate runs again.
        disposables.clear()

        disposables.add(EventBus.getDefault()
                .observe(MicQueueEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onMicQueueEvent(it) })

        disposables.add(RxBus.get().observe(AdminMicEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onAdminMicEvent(it) })
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this, bus events no longer reach the callback.
        disposables.clear()

    }

}
