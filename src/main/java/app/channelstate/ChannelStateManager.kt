/*
 * Tracks which channel the user is currently in as one ChannelSid and pushes each change to the
 * registered ChannelStateListener objects. Updates arrive by two paths. One is the channel event
 * callbacks overridden from the base handler, which fire once register has added this object to
 * the channel API. The other is the RxJava subscriptions that register sets up on the event bus
 * and the channel holder, delivered on the main thread. Every path funnels into
 * updateChannelState, and leaving, being kicked or a DestroyEvent resets the pair to 0/0.
 * unregister reverses register and also drops all listeners and resets the state.
 */
package app.channelstate

import app.extinfo.ChannelTypeChangeArgs
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.ConcurrentHashMap
import tv.athena.live.channel.IChannelService
import tv.athena.live.channel.api.JoinResult
import app.live.pluginapi.LiveChannelHolder.getChannel
import channelevent.ChangeSubChannelEventArgs
import channelevent.ChannelKickoffSource
import channelevent.ChannelKickoffSourceEx
import sessevent.ChannelSessionSource
import channelevent.MultiKickOffNotifyEventArgs
import pullpeople.PullPeopleEventArgs
import channel.DestroyEvent
import servicehub.ServiceHub
import signal.DialogManager as ChannelEventHandler

object ChannelStateManager : ChannelEventHandler() {

    /**
     * A concurrent key set, so adding a listener a second time returns false and
     * updateChannelState can iterate while listeners are added or removed without a
     * ConcurrentModificationException.
     */
    private val listeners = ConcurrentHashMap.newKeySet<ChannelStateListener>()
    /**
     * Holds the three subscriptions made in register. unregister calls clear rather than dispose,
     * so the container stays usable and a later register can add to it again.
     */
    private val disposables = CompositeDisposable()

    /**
     * 当前所在频道
     */
    private var currentSid: ChannelSid = ChannelSid(0, 0)

    /**
     * Single entry point for state changes. It stores the new pair before calling the listeners,
     * and when both ids equal the stored pair it only logs, so repeated events such as a leave
     * after a kickoff notify once. Example: stored (100, 200), call (100, 0) notifies; a second
     * (100, 0) only logs.
     */
    private fun updateChannelState(sid: Long, ssid: Long) {
        Logger.debug(TAG, "onChangeState sid:$sid ssid:$ssid")
        if (currentSid.sid != sid || currentSid.ssid != ssid) {
            currentSid = ChannelSid(sid, ssid)
            // Each listener call has its own try, so one throwing listener does not stop the rest;
            // this outer try catches failures of the iteration itself.
            try {
                listeners.forEach { listener ->
                    try {
                        listener.onChannelStateChange(sid, ssid)
                    } catch (e: Exception) {
                        Logger.error(TAG, "onChangeState $listener", e)
                    }
                }
            } catch (e: Exception) {
                Logger.error(TAG, "onChangeState", e)
            }
        } else {
            Logger.info(TAG, "channelId:$currentSid no changed")
        }
    }


    /**
     * 关闭频道请求，和频道关闭用这个通知
     */
    private fun handleJoinSubChannelBegin(event: DestroyEvent) {
        Logger.info(TAG, "JoinSubChannelBeginEvent")
        // The DestroyEvent content is not read; any such event counts as leaving the channel.
        updateChannelState(0, 0)
    }

    /**
     * 频道切换
     */
    private fun handleChangeSubChannel(event: ChangeSubChannelEventArgs) {
        Logger.info(
            TAG,
            "ChangeSubChannelEventArgs " + event.resultCode + " " + event.topSid + " " + event.subSid
        )
        // Only resultCode 200 moves the state to the event's topSid/subSid; any other code is
        // logged and ignored.
        if (event.resultCode == 200) {
            updateChannelState(event.topSid, event.subSid)
        }
    }

    private fun handleCurrentChannelTypeChange(event: ChannelTypeChangeArgs) {
        Logger.info(TAG, "onCurrentChannelTypeChange")
        // Leaves the channel ids untouched; a type change only triggers a game info reload.
        GameCenterDispatcher.reloadGameInfo("onCurrentChannelTypeChange")
    }

    /**
     * 频道地址发生变化的监听
     */
    fun addChannelStateListener(listener: ChannelStateListener) {
        val add = listeners.add(listener)
        Logger.info(TAG, "addChannelStateListener $listener result:$add")
        // A newly added listener receives the current ids at once, which may be 0/0 when not in a
        // channel; re-adding an existing listener sends nothing.
        if (add) {
            listener.onChannelStateChange(currentSid.sid, currentSid.ssid)
        }
    }


    /**
     * 注册频道状态监听
     */
    fun register() {
        val channelApi = ServiceHub.ProtoManagerFactory.getService(IChannelService::class.java)?.channelApi
        if (channelApi != null) {
            // Added before currentChannel is read, so later channel events reach the overridden
            // handlers below.
            channelApi.addEventHandler(this)
            val currentChannel = channelApi.currentChannel
            // Seeds the state by direct assignment instead of updateChannelState, so no listener
            // is notified here.
            currentSid = ChannelSid(currentChannel.topSid, currentChannel.subSid)
        } else {
            Logger.warn(TAG, "IChannelService when register")
        }
        // All three subscriptions deliver on the main thread, and their errors go to RxUtils
        // consumers named after the event.
        disposables.add(
            EventBus.getDefault().observe(DestroyEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    handleJoinSubChannelBegin(it)
                }, RxUtils.errorConsumer("JoinSubChannelBeginEvent"))
        )
        disposables.add(
            getChannel().observe(ChangeSubChannelEventArgs::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    handleChangeSubChannel(it)
                }, RxUtils.errorConsumer("ChangeSubChannelEventArgs"))
        )
        disposables.add(
            EventBus.getDefault()
                .observe(ChannelTypeChangeArgs::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    handleCurrentChannelTypeChange(it)
                }, RxUtils.errorConsumer("onCurrentChannelTypeChange"))
        )
    }

    fun removeChannelStateListener(listener: ChannelStateListener) {
        val remove = listeners.remove(listener)
        Logger.info(TAG, "removeChannelStateListener $listener $remove")
    }

    /**
     * 返回当前频道信息
     * sid singleTeam(多团/战队语音)：子sid , multiTeam(多频道/多房间)， channel： 语音id，NONE： 0
     * ssid singleTeam(多团/战队语音)：大sid，multiTeam(多频道/多房间)， channel： 频道id，NONE： 0
     */
    fun getTopSid(): Long {
        return currentSid.sid
    }

    fun getSubSid(): Long {
        return currentSid.ssid
    }

    /**
     * 反注册
     */
    fun unregister() {
        val channelApi = ServiceHub.ProtoManagerFactory.getService(IChannelService::class.java)?.channelApi
        if (channelApi != null) {
            channelApi.removeEventHandler(this)
        } else {
            Logger.warn(TAG, "IChannelService when unregister")
        }
        // Listeners are cleared without a final 0/0 callback, and the state is reset so getTopSid
        // and getSubSid return 0 afterwards.
        currentSid = ChannelSid(0, 0)
        listeners.clear()
        disposables.clear()
    }

    /**
     * 监听成功进入房间的事件通知
     */
    override fun onJoinChannelResultEvent(event: JoinResult) {
        // Each override calls super first and then updates the state. Here a null joinRes leaves
        // the stored pair unchanged.
        super.onJoinChannelResultEvent(event)
        Logger.info(TAG, "onJoinChannelResultEvent:$event")
        val joinRes = event.joinRes
        if (joinRes != null) {
            updateChannelState(joinRes.topSid, joinRes.subSid)
        } else {
            Logger.warn(TAG, "onJoinChannelResultEvent joinRes null")
        }
    }

    /**
     * 监听被主动切到房间的事件通知
     */
    override fun onKickToSubChannelEvent(event: ChannelKickoffSource) {
        super.onKickToSubChannelEvent(event)
        Logger.info(TAG, "onKickToSubChannelEvent:$event")
        // Only a kick whose source equals the logged-in uid moves the state to the event's ids;
        // kicks with any other source are ignored.
        if (event.source == LoginHelper.getUid()) {
            updateChannelState(event.topSid, event.subSid)
        }
    }

    /**
     * 监听被踢下麦推出房间的事件通知
     */
    override fun onKickoffEvent(event: ChannelKickoffSourceEx) {
        super.onKickoffEvent(event)
        Logger.info(TAG, "onKickoffEvent:$event")
        // Only a kickoff aimed at the logged-in uid resets the state to 0/0.
        if (event.uid == LoginHelper.getUid()) {
            updateChannelState(0, 0)
        }
    }

    /**
     * 离开房间的事件通知
     */
    override fun onLeaveChannelResultEvent(sid: Long) {
        super.onLeaveChannelResultEvent(sid)
        Logger.info(TAG, "onLeaveChannelResultEvent sid:$sid")
        // The sid argument is only logged; any leave resets the state to 0/0.
        updateChannelState(0, 0)
    }

    /**
     * 多端登录踢下麦推出房间的事件通知
     */
    override fun onMultiKickEvent(event: ChannelSessionSource) {
        super.onMultiKickEvent(event)
        Logger.info(TAG, "onMultiKickEvent:$event")
        // Unlike onMultiKickNotifyEvent, this resets without comparing any uid.
        updateChannelState(0, 0)
    }

    /**
     * 多端登录踢下麦推出房间的事件通知
     */
    override fun onMultiKickNotifyEvent(event: MultiKickOffNotifyEventArgs) {
        super.onMultiKickNotifyEvent(event)
        if (event.uid == LoginHelper.getUid()) {
            updateChannelState(0, 0)
        }
    }


    /**
     * 用于超级管理员切换组队切换通知
     */
    override fun onTuoRenEvent(event: PullPeopleEventArgs) {
        super.onTuoRenEvent(event)
        Logger.info(TAG, "onTuoRenEvent $event")
        // Applies the event's ids directly, with no uid check.
        updateChannelState(event.topSid, event.subSid)
    }
}
