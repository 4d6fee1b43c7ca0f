/*
 * User card item for admin co-mic control of the card's user. getText picks a label from
 * ElvoDexCore's mic queue and co-mic list, and the click sends reqSessAdminModChorusMic to flip
 * that user's co-mic state. Each request is tagged with a timestamp string kept in requestContext,
 * so only the matching PluginLiveEventB result is acted on. onCreate subscribes on the main thread
 * to co-mic list changes and to chorus results, and both paths call callback.onCall; onDestroy
 * clears the subscriptions and the tag.
 */
package com.yy.dreamer.usercard.bottomitem

import app.channel.admin.MicMutiListHolder
import app.live.pluginapi.LiveChannelHolder
import liveevent.PluginLiveEventB
import user.ChannelInfoProvider
import ServiceLocator2.ServiceLocator
import com.yy.dreamer.usercard.entity.UserCardCallback
import com.yy.dreamer.usercard.entity.UserCardClickListener
import com.yy.dreamer.usercard.entity.UserCardItem
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexCore
import com.yy.mobile.sdkwrapper.valrelin.SessionHolder
import com.yy.mobile.util.log.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * @description 连麦管理
 */
class   MicChorusAdminItem(uid: Long, callback: UserCardCallback?) :
    UserCardItem(uid, callback) {

    private val tag = MicChorusAdminItem::class.java.simpleName

    private var disposables = CompositeDisposable()
    /**
     * Tag of the last request sent; null before the first click and after onDestroy.
     */
    private var requestContext: String? =null

    override fun getText(): String? {
        val micMutiList = ServiceLocator.getCore(ElvoDexCore::class.java).getMicMutiList()

        var queue = ServiceLocator.getCore(ElvoDexCore::class.java)
            .getCurrentMicQueue()

        // An empty queue gives no label, the same case in which the click only shows a failure
        // toast.
        if(queue.size <=0){
            return  null
        }

        var isMuti = micMutiList.containsKey(uid)
        var isInQueue = queue.contains(uid)
        // The first uid in the queue never gets a label, and the co-mic check wins over the queue
        // check. Example with queue [10, 20]: uid 10 gives null, uid 20 outside the co-mic list
        // gives 连麦, any uid in the co-mic list gives 断开连麦, and uid 30 in neither gives null.
        var temp = queue.first
        if(temp != null && temp  == uid){
            return null
        }else{
            return if(isMuti){
                "断开连麦"
            } else if (isInQueue) {
                "连麦"
            }else{
                null
            }
        }
    }


    override fun getClickListener(): UserCardClickListener? {
        return object : UserCardClickListener {
            override fun onClick() {

                // Unlike a value captured when the listener is built, all state here is read fresh
                // on each click.
                val topSid =
                    ServiceLocator.getCore(ChannelInfoProvider::class.java).getCurrentTopSid()


                var isMuti =
                    ServiceLocator.getCore(ElvoDexCore::class.java).getMicMutiList()
                        .containsKey(uid)

                var queue = ServiceLocator.getCore(ElvoDexCore::class.java)
                    .getCurrentMicQueue()

                if(queue.size <=0){
                    callback?.toast("连麦失败：麦序上没人")
                    return
                }

                var temp = queue.first
                if(temp != null && temp  == uid){
                    callback?.toast("连麦失败：该用户是首麦")
                    return
                }else{
                    requestContext = System.currentTimeMillis().toString()
                    // !isMuti asks to add a user who is not yet in the co-mic list and to remove
                    // one who is; the first queued uid is sent along with the target uid.
                    SessionHolder.getSession().reqSessAdminModChorusMic(topSid,!isMuti,uid ,temp,requestContext)
                }


            }
        }
    }

    private fun onMicChanged(event: MicMutiListHolder) {
        callback?.onCall()
    }


    private fun onModChorusResult(event: PluginLiveEventB) {

        // Results whose context differs from the last tag, and any that arrive before the first
        // click, are ignored.
        if (requestContext != null &&  event.getContext() == requestContext){
            Logger.info(tag, "mic_cmd_admin_modchorus resCode:${event.getResCode()}")

            // Only result code 0 triggers a refresh; any other code is just logged.
            if(event.getResCode() == 0){
                callback?.onCall()
            }


        }

    }

    override fun autoClose(): Boolean {
        return false
    }

    override fun onCreate() {
        super.onCreate()
        // Clearing first keeps a repeated onCreate from stacking duplicate subscriptions.
        disposables.clear()
        disposables.add(
            EventBus.getDefault().ofType(MicMutiListHolder::class.java)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    onMicChanged(it)
                }
        )

        disposables.add(
            LiveChannelHolder.getChannel().ofType(PluginLiveEventB::class.java)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    onModChorusResult(it)
                }
        )

    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
        requestContext = null
    }


}
