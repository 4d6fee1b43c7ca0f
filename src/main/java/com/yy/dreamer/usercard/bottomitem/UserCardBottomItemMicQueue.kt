/*
 * Provides a user card bottom item that moves the card's uid into or out of the mic queue and
 * keeps its label in step with the queue. getText checks the current mic queue on each call to
 * choose between the "下麦序" and "上麦序" labels. getClickListener builds a listener that sends the
 * opposite of the uid's membership to the template provider. Between onCreate and onDestroy,
 * package-receive and seat-change events reach the callback on the main thread.
 */
package com.yy.dreamer.usercard.bottomitem

import channelevent.PackageReceiveEvent
import user.ChannelInfoProvider
import com.yy.dreamer.usercard.entity.ClickListener
import com.yy.dreamer.usercard.entity.DefaultUserCardBottomExtInfo
import com.yy.dreamer.usercard.entity.UserCardCallback
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexCore as ElvoDexMicQueueProvider
import com.yy.mobile.sdkwrapper.valrelin.TemplateInfoProvider
import ServiceLocator2.ServiceLocator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import com.yy.mobile.RxBus
import app.room.event2.RoomSeatListUpdateEventArgs as SeatChangeEvent

/**
 * 处理麦序事件
 */
class UserCardBottomItemMicQueue(uid: Long, callback: UserCardCallback?) : DefaultUserCardBottomExtInfo(uid, callback) {

    private val simpleName: String = UserCardBottomItemMicQueue::class.java.simpleName
    private var disposables = CompositeDisposable()

    override fun autoClose(): Boolean {
        return false
    }

    override fun getClickListener(): ClickListener? {
        // The top sid and queue membership are read once here and captured by the listener, so a
        // click sends the state as it was when this method ran.
        val topSid = ServiceLocator.get(ChannelInfoProvider::class.java).getCurrentTopSid()
        val inQueue = ServiceLocator.get(ElvoDexMicQueueProvider::class.java).getCurrentMicQueue().contains(uid)

        return object : ClickListener {
            override fun onClick() {
                // The flag is the inverse of membership: a uid already in the queue sends false,
                // and a uid not in it sends true.
                TemplateInfoProvider.Instance.get().changeMicUserByAdmin(uid, topSid, !inQueue)
            }
        }
    }

    override fun getText(): String? {
        return if (ServiceLocator.get(ElvoDexMicQueueProvider::class.java).getCurrentMicQueue()
                .contains(uid)
        ) "下麦序"
        else ("上麦序")
    }

    override fun onCreate() {
        super.onCreate()

        // Clearing first means a repeated onCreate disposes the earlier subscriptions instead of
        // stacking a second pair.
        disposables.clear()
        disposables.add(EventBus.get().observe(PackageReceiveEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // With a null callback the event is consumed and nothing happens.
                callback?.onCall()
            })
        disposables.add(RxBus.get().observe(SeatChangeEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                callback?.onCall()
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear() disposes the subscriptions but leaves the composite usable, so a later onCreate
        // can add to it again.
        disposables.clear()
    }
}
