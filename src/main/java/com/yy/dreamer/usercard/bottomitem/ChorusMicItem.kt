/*
 * Lets an admin link or unlink a user's chorus with whoever is first on the mic queue, from the
 * user card. getText decides whether to show the button and which label to use, from the chorus
 * map and the queue. A click sends the request tagged with the current time. The subscriptions
 * made in onCreate deliver results on the main thread, and only a result carrying that tag
 * triggers a refresh through callback.onCall. onDestroy drops the subscriptions and the tag.
 */
package com.yy.dreamer.usercard.bottomitem

import com.yy.mobile.RxBus
import channel.ChannelService
import channelevent.ChorusEvent
import ServiceLocator2.ServiceLocator
import sdkevent.ModChorusResult
import com.yy.dreamer.usercard.entity.ItemCallback
import com.yy.dreamer.usercard.entity.ItemClickListener
import com.yy.dreamer.usercard.entity.UserCardItem
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexChannel
import com.yy.mobile.sdkwrapper.valrelin.LiveSdk
import com.yy.mobile.util.log.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * 连麦或断开
 */
class ChorusMicItem(uid: Long, callback: ItemCallback?) : UserCardItem(uid, callback) {
    private val logTag = ChorusMicItem::class.java.simpleName
    /**
     * Tag of the last request this item sent; while it is null, every ModChorusResult is ignored.
     */
    private var requestTag: String? = null
    /**
     * Holds both bus subscriptions so that onCreate and onDestroy can drop them together.
     */
    private var disposables = CompositeDisposable()


    /**
     * The event's content is not read: any ChorusEvent just asks the host to refresh.
     */
    private fun notifyCallback(chorusEvent: ChorusEvent) {
        callback?.onCall()
    }

    /**
     * 管理员修改连麦的结果，只处理本次请求
     */
    private fun onModChorusResult(modChorusResult: ModChorusResult) {
        // Results for other requests are dropped, e.g. one whose context is another item's
        // timestamp.
        if (requestTag == null) return
        if (modChorusResult.context != requestTag) return

        Logger.i(logTag, "mic_cmd_admin_modchorus resCode:" + modChorusResult.resCode)

        //连接成功
        if (modChorusResult.resCode == 0) {
            callback?.onCall()
        }
    }

    override fun autoClose(): Boolean = false

    override fun getClickListener(): ItemClickListener? {
        return object : ItemClickListener {
            override fun onClick() {
                // Read at click time, so the request reflects the queue as it is now.
                var top = ServiceLocator.get(ChannelService::class.java).currentTopSid
                var micMutiList = ServiceLocator.get(ElvoDexChannel::class.java).micMutiList
                var micList = ServiceLocator.get(ElvoDexChannel::class.java).currentMicQueue


                if (micList.size <= 0) {
                    callback?.toast("连麦失败：麦序上没人")
                    return
                }

                // The request sends the negation of this, so a linked user is unlinked and any
                // other user is linked.
                var uidIsChord = micMutiList.containsKey(uid)
                var firstMic = micList.first

                // The first mic is the chorus partner, so it cannot be linked with itself.
                if (firstMic == uid) {
                    callback?.toast("连麦失败：该用户是首麦")
                    return
                }

                // A newer click overwrites the tag, so a late reply to an earlier click no longer
                // matches.
                requestTag = System.currentTimeMillis().toString()
                LiveSdk.instance.reqSessAdminModChorusMic(top, !uidIsChord, uid, firstMic, requestTag)
            }
        }
    }


    override fun getText(): String? {
        var micMutiList = ServiceLocator.get(ElvoDexChannel::class.java).micMutiList
        val micMuti = micMutiList.containsKey(uid)  //是否是连麦中的用户

        var micList = ServiceLocator.get(ElvoDexChannel::class.java).currentMicQueue
        // Checked before reading first, so first is never read on an empty queue.
        if (micList.size <= 0) {
            return null
        }

        val inQueue = micList.contains(uid)

        var firstMic = micList.first //首麦

        //首麦没有连麦按钮
        if (firstMic != null && firstMic == uid) {
            return null
        }

        //micMuti 是否已连麦
        return if (micMuti) {
            "断开连麦"
        } else if (inQueue) {
            "连麦"
        } else {
            null
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Clearing first keeps a repeated onCreate from subscribing twice.
        disposables.clear()

        disposables.add(EventBus.getDefault()
                .observe(ChorusEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { notifyCallback(it) })

        disposables.add(RxBus.get()
                .observe(ModChorusResult::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onModChorusResult(it) })
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()

        // Resetting the tag means the next onCreate starts with no pending request.
        requestTag = null
    }
}
