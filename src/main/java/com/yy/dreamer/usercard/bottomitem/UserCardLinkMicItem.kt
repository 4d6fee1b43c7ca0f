/*
 * Provides the mic-link item on a user card; its label and action both depend on the current mic
 * queue and the multi-mic list from ElvoDexMicQueueProvider. getText returns "断开连麦" for a user in
 * the multi-mic list and "连麦" for one only in the queue. It returns null when the queue is empty,
 * when the user is first on the mic, or when the user is in neither. A click re-reads the same
 * state and, unless the user is first, sends reqSessAdminModChorusMic with a timestamp token. The
 * subscriptions made in onCreate call callback.onCall, and onDestroy clears them along with the
 * token.
 */
package com.yy.dreamer.usercard.bottomitem

import app.channel.bean.SyriRelStateMutiListEventArgs

import user.ChannelInfoProvider

import micevent.DreamerChangeSubChannelBeforeEvent

import ServiceLocator2.ServiceLocator

import com.yy.mobile.RxBus

import com.yy.dreamer.usercard.entity.ClickListener
import com.yy.dreamer.usercard.entity.DefaultUserCardBottomExtInfo
import com.yy.dreamer.usercard.entity.UserCardCallback
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexCore as ElvoDexMicQueueProvider
import com.yy.mobile.sdkwrapper.valrelin.TemplateInfoProvider
import com.yy.mobile.util.log.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class UserCardLinkMicItem(
    uid: Long,
    callback: UserCardCallback?) : DefaultUserCardBottomExtInfo(uid, callback) {

    override fun autoClose(): Boolean = false

    override fun getClickListener(): ClickListener? = object : ClickListener{
        override fun onClick() {
            val topSid = ServiceLocator.get(ChannelInfoProvider::class.java).currentTopSid
            val currentAnchorMutilMicList = ServiceLocator.get(ElvoDexMicQueueProvider::class.java).getMicMutiList()
            val currentMicQueue = ServiceLocator.get(ElvoDexMicQueueProvider::class.java).getCurrentMicQueue()
            // Checked again at click time because the queue may have changed since the label was
            // computed; an empty queue gives a toast and sends no request.
            if (currentMicQueue.size <= 0) {
                callback?.toast("连麦失败：麦序上没人")
                return
            }
            // The multi-mic list is keyed by uid.
            val isCrossUser = currentAnchorMutilMicList.containsKey(uid)
            val firstUid = currentMicQueue.first
            if (firstUid != uid) {
                // A new token is made on each click, so the subscriber in onCreate matches only
                // the result of the latest request.
                contextToken = System.currentTimeMillis().toString()
                // Passes !isCrossUser: a user already in the multi-mic list sends false and others
                // send true, matching the two labels from getText.
                TemplateInfoProvider.Holder.instance().reqSessAdminModChorusMic(topSid, !isCrossUser,uid, firstUid, contextToken)
            } else {
                callback?.toast("连麦失败：该用户是首麦")
            }
        }
    }

    /**
     * Null until a click and reset in onDestroy; while it is null, results are ignored.
     */
    private var contextToken : String? = null

    override fun getText(): String? {
        val currentAnchorMutilMicList = ServiceLocator.get(ElvoDexMicQueueProvider::class.java).getMicMutiList()
        val currentMicQueue = ServiceLocator.get(ElvoDexMicQueueProvider::class.java).getCurrentMicQueue()
        if (currentMicQueue.size <= 0) {
            return null
        }
        val isCrossUser = currentAnchorMutilMicList.containsKey(uid)
        val isOnMic = currentMicQueue.contains(uid)
        val firstUid = currentMicQueue.first
        // Example with queue [5, 9] and multi-mic list {9}: uid 9 gets "断开连麦", uid 5 gets null as
        // the first mic, and uid 7, in neither, gets null.
        return if (firstUid != uid) {
            if (isCrossUser) {
                "断开连麦"
            } else if (isOnMic) {
                "连麦"
            } else {
                null
            }
        } else {
            null
        }
    }

    private val TAG: String = this::class.java.simpleName

    private val disposables = CompositeDisposable()

    override fun onCreate() {
        super.onCreate()
        // Clearing first keeps a repeated onCreate from stacking duplicate subscriptions.
        disposables.clear()
        disposables.add(
            EventBus.get().observe(SyriRelStateMutiListEventArgs::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Any change to the multi-mic list triggers onCall, whatever the uid.
                    callback?.onCall()
                }
        )
        disposables.add(
            RxBus.get().observe(DreamerChangeSubChannelBeforeEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe{
                    // Matched by context token; a non-zero resCode is only logged.
                    if (contextToken != null && it.context == contextToken) {
                        Logger.info(TAG, "mic_cmd_admin_modchorus resCode:${it.resCode}")
                        if (it.resCode == 0) {
                            callback?.onCall()
                        }
                    }
                }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear() disposes the subscriptions but leaves the container usable, so a later onCreate
        // can subscribe again.
        disposables.clear()
        contextToken = null
    }
}
