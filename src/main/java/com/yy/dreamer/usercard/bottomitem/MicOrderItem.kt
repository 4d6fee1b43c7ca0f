/*
 * User card item that lets an admin put the card's user into ElvoDexCore's current mic queue or
 * take them out of it. getText shows 下麦序 when the uid is in the queue and 上麦序 otherwise, and the
 * click calls changeMicUserByAdmin with the opposite of that membership. onCreate subscribes on
 * the main thread to UidTimeRange and MicStatusChangeEventArgsWrapper events, each of which calls
 * callback.onCall; onDestroy clears both subscriptions.
 */
package com.yy.dreamer.usercard.bottomitem

import app.channel.admin.UidTimeRange
import app.live.pluginapi.LiveChannelHolder
import channelargs.MicStatusChangeEventArgsWrapper
import user.ChannelInfoProvider
import ServiceLocator2.ServiceLocator
import com.yy.dreamer.usercard.entity.UserCardCallback
import com.yy.dreamer.usercard.entity.UserCardClickListener
import com.yy.dreamer.usercard.entity.UserCardItem
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexCore
import com.yy.mobile.sdkwrapper.valrelin.SessionHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * @description 麦序
 */
class MicOrderItem(uid: Long, callback: UserCardCallback?) :
    UserCardItem(uid, callback) {


    private val tag = MicOrderItem::class.java.simpleName


    private var disposables = CompositeDisposable()

    override fun getText(): String? {
        return  if(ServiceLocator.getCore(ElvoDexCore::class.java).getCurrentMicQueue().contains(uid)){
            "下麦序"
        }else{
            "上麦序"
        }
    }


    override fun getClickListener(): UserCardClickListener? {

        // topSid and queue membership are captured when getClickListener runs, not when the user
        // clicks. Example: if the uid was absent at that moment, the click sends true even if the
        // uid has joined the queue since.
        val topSid =
            ServiceLocator.getCore(ChannelInfoProvider::class.java).getCurrentTopSid()

        var isInQueue =
            ServiceLocator.getCore(ElvoDexCore::class.java).getCurrentMicQueue()
                .contains(uid)

        return object : UserCardClickListener {
            override fun onClick() {
                SessionHolder.getSession()
                    .changeMicUserByAdmin(uid, topSid, !isInQueue)
            }
        }
    }

    private fun onMicQueueChanged(event: UidTimeRange) {
        callback?.onCall()
    }


    private fun onMicOrderChanged(event: MicStatusChangeEventArgsWrapper) {
        callback?.onCall()
    }



    override fun autoClose(): Boolean {
        return false
    }

    override fun onCreate() {
        super.onCreate()
        // Clearing first keeps a repeated onCreate from adding a second pair of subscriptions.
        disposables.clear()
        disposables.add(
            EventBus.getDefault().ofType(UidTimeRange::class.java)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    onMicQueueChanged(it)
                }
        )

        disposables.add(
            LiveChannelHolder.getChannel().ofType(MicStatusChangeEventArgsWrapper::class.java)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    onMicOrderChanged(it)
                }
        )


    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }


}
