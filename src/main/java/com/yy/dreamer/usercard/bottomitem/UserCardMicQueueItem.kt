/*
 * Adds a button that puts a user onto the mic queue or takes them off it. The label depends on
 * whether the uid is in the current queue from ElvoDexCoreApi. A click asks ValreLinSdk to change
 * the user's queue state. Two EventBus subscriptions, active from onCreate to onDestroy and
 * observed on the main thread, call callback.onCall when the queue refreshes or any
 * LiveEventArgsWrapper arrives.
 */
package com.yy.dreamer.usercard.bottomitem

import channelevent.MicQueueRefreshEvent
import user.ChannelInfoProvider
import liveevent.LiveEventArgsWrapper
import com.yy.dreamer.usercard.entity.UserCardItem as UserCardBottomItem
import com.yy.dreamer.usercard.entity.UserCardCallback
import com.yy.dreamer.usercard.entity.UserCardClickListener
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexCoreApi
import com.yy.mobile.sdkwrapper.valrelin.ValreLinSdk
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import ServiceLocator2.ServiceLocator
import java.util.LinkedList

class UserCardMicQueueItem : UserCardBottomItem {

    private val tag = UserCardMicQueueItem::class.java.simpleName
    private var disposables = CompositeDisposable()

    constructor(uid: Long, callback: UserCardCallback?) : super(uid, callback)

    override fun autoClose(): Boolean {
        return false
    }

    override fun getText(): String? {
        val mics: LinkedList<Long> = ServiceLocator.get<ElvoDexCoreApi>(ElvoDexCoreApi::class.java).getCurrentMicQueue()
        return if (mics.contains(uid)) {
            "下麦序"
        } else {
            "上麦序"
        }
    }

    /**
     * topSid and queue membership are captured when the listener is built, not when it is clicked.
     * A listener built while the user is queued always asks to remove them, even if the queue
     * changes before the click.
     */
    override fun getClickListener(): UserCardClickListener? {
        val topSid = ServiceLocator.get<ChannelInfoProvider>(ChannelInfoProvider::class.java).getCurrentTopSid()
        val mics: LinkedList<Long> = ServiceLocator.get<ElvoDexCoreApi>(ElvoDexCoreApi::class.java).getCurrentMicQueue()
        val isOnMic = mics.contains(uid)
        return object : UserCardClickListener {
            override fun onClick() {
                ValreLinSdk.getInstance().changeMicUserByAdmin(uid, topSid, !isOnMic)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Clearing first drops subscriptions from an earlier onCreate, so listeners do not pile
        // up.
        disposables.clear()
        disposables.add(EventBus.getDefault().toObservable(MicQueueRefreshEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { callback?.onCall() })
        // Every LiveEventArgsWrapper event triggers onCall regardless of its content; the event
        // itself is not read.
        disposables.add(EventBus.getDefault().toObservable(LiveEventArgsWrapper::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { liveData -> callback?.onCall() })
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }
}
