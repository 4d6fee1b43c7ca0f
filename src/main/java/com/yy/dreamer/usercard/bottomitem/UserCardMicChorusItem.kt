/*
 * Adds a chorus (linked mic) toggle to a user card. Its label and checks come from the mic queue
 * and the mic multi-list read through ElvoDexCoreApi. A click sends reqSessAdminModChorusMic with
 * a fresh time-based pendingTag and passes the queue's first user along with this uid. Between
 * onCreate and onDestroy, two EventBus subscriptions run on the main thread. Any multi-list event
 * calls callback.onCall, while an operation result calls it only when its context equals
 * pendingTag and its resCode is 0.
 */
package com.yy.dreamer.usercard.bottomitem

import app.channel.bean.SyriRelStateMutiListEventArgs as MicMutiListEvent
import user.ChannelInfoProvider
import channelargs.RequestOPResInChannelEventArgs as OpResultEventArgs
import androidx.collection.LongSparseArray
import com.yy.dreamer.usercard.entity.UserCardItem as UserCardBottomItem
import com.yy.dreamer.usercard.entity.UserCardCallback
import com.yy.dreamer.usercard.entity.UserCardClickListener
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexCoreApi
import com.yy.mobile.sdkwrapper.valrelin.ValreLinSdk
import com.yy.mobile.util.log.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import ServiceLocator2.ServiceLocator
import java.util.LinkedList

class UserCardMicChorusItem : UserCardBottomItem {
    private val tag = UserCardMicChorusItem::class.java.simpleName
    private var pendingTag: String? = null
    /**
     * Holds the two subscriptions made in onCreate. clear() disposes them but keeps the container
     * usable, so a later onCreate can add new ones.
     */
    private var disposables = CompositeDisposable()

    constructor(uid: Long, callback: UserCardCallback?) : super(uid, callback)

    override fun autoClose(): Boolean {
        return false
    }

    /**
     * Returns null when the queue is empty, when the uid is first in it, or when the uid is in
     * neither list. For example, with queue [5, 9] and uid 9 absent from the multi-list, it
     * returns the link label; uid 5 gives null.
     */
    override fun getText(): String? {
        val queue: LongSparseArray<Long> = ServiceLocator.get<ElvoDexCoreApi>(ElvoDexCoreApi::class.java).getMicMutiList()
        val mics: LinkedList<Long> = ServiceLocator.get<ElvoDexCoreApi>(ElvoDexCoreApi::class.java).getCurrentMicQueue()
        if (mics.size <= 0) {
            return null
        }
        val isMicMuti = queue.containsKey(uid)
        val isOnMic = mics.contains(uid)
        // LinkedList.first throws NoSuchElementException on an empty list, which the size check
        // above prevents.
        val first = mics.first
        var res: String? = null
        if (first != uid) {
            if (isMicMuti) {
                res =  "断开连麦"
            } else if (isOnMic) {
                res = "连麦"
            }
        }
        return res
    }

    override fun getClickListener(): UserCardClickListener? {
        return object : UserCardClickListener {
            override fun onClick() {
                // State is read again at click time rather than reused from getText, so the
                // failure toasts reflect any changes since the label was built.
                val topSid = ServiceLocator.get<ChannelInfoProvider>(ChannelInfoProvider::class.java).getCurrentTopSid()
                val queue: LongSparseArray<Long> = ServiceLocator.get<ElvoDexCoreApi>(ElvoDexCoreApi::class.java).getMicMutiList()
                val mics: LinkedList<Long> = ServiceLocator.get<ElvoDexCoreApi>(ElvoDexCoreApi::class.java).getCurrentMicQueue()
                if (mics.size <= 0) {
                    callback?.toast("连麦失败：麦序上没人")
                    return
                }
                val isMicMuti = queue.containsKey(uid)
                val first = mics.first
                if (first != null && first == uid) {
                    callback?.toast("连麦失败：该用户是首麦")
                    return
                }
                // A new tag on each click means results for earlier clicks no longer match and are
                // ignored.
                pendingTag = System.currentTimeMillis().toString()
                // !isMicMuti flips the uid's current membership in the multi-list: it is true when
                // the uid is absent and false when it is present.
                ValreLinSdk.getInstance().reqSessAdminModChorusMic(topSid, !isMicMuti,
                        uid,
                        first,
                        pendingTag)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Clearing first drops subscriptions left by an earlier onCreate, so repeated calls do not
        // stack duplicate listeners.
        disposables.clear()
        disposables.add(EventBus.getDefault().toObservable(MicMutiListEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { callback?.onCall() })
        disposables.add(EventBus.getDefault().toObservable(OpResultEventArgs::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { opResultEventArgs: OpResultEventArgs ->
                    if (pendingTag != null && opResultEventArgs.context == pendingTag) {
                        // Each matching result is logged whatever its code, but only resCode 0
                        // triggers onCall.
                        Logger.info(tag, "mic_cmd_admin_modchorus resCode:" + opResultEventArgs.resCode)
                        if (opResultEventArgs.resCode == 0) {
                            callback?.onCall()
                        }
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
        // Resetting the tag keeps a later onCreate from matching a result for a request sent
        // before destruction.
        pendingTag = null
    }
}
