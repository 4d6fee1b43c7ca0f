/*
 * Tracks which main and sub channel the user is in and tells registered listeners when that pair
 * changes. The data comes from two sources: the channel API's event-handler callbacks (join,
 * leave, kicks, pull) and an EventBus sub-channel switch event. Every source ends in
 * updateChannel, which replaces currentChannel and notifies listeners only when the pair really
 * differs. register() must run before any events arrive. unregister() detaches from both sources,
 * resets the pair to (0, 0) and drops all listeners and subscriptions. Each method first logs its
 * name through LogInjectManager.
 */
package app.channel

import com.yy.mobile.EventBus

import subchannel.ChangeSubChannelEvent

import channelevent.ChannelKickoffSource as KickToSubChannelEvent
import channelevent.ChannelKickoffSourceEx as KickoffEvent
import channelevent.MultiKickOffNotifyEventArgs as MultiKickNtfEvent
import sessevent.ChannelSessionSource as MultiKickEvent
import pullpeople.PullPeopleEventArgs as TuoRenEvent

import signal.DialogManager as AuditConfigService

import ServiceLocator2.ServiceLocator

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.util.DisposableUtils
import com.yy.mobile.util.log.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import tv.athena.live.channel.IChannelService
import tv.athena.live.channel.api.JoinResult

/**
 * 频道状态管理器，负责监听频道变化
 */
object ChannelStateManager : AuditConfigService() {

    /**
     * Starts at (0, 0), the out-of-channel value, and goes back to it on unregister and on every
     * leave or kick-out path.
     */
    private var currentChannel: ChannelSid = ChannelSid(0, 0)
    /**
     * Being a set, adding the same listener twice keeps one entry, so it gets one callback per
     * change.
     */
    private val listeners = mutableSetOf<ChannelStateListener>()
    /**
     * Holds the EventBus subscription made in register so unregister can dispose it.
     */
    private val disposables = CompositeDisposable()

    /**
     * 监听频道状态
     */
    fun addListener(listener: ChannelStateListener) = run {
        LogInjectManager.info("Inject_ChannelStateListener", arrayOf<Any?>("addChannelStateListener", listener))
    }.also {
        listeners.add(listener)
        Logger.i("ChannelStateListenerX", "addChannelStateListener $listener")
        // The new listener is told the current pair at once, even if that is (0, 0) because
        // register has not run yet.
        listener.onChannelStateChange(currentChannel.getSid(), currentChannel.getSsid())
    }

    /**
     * 移除频道状态监听
     */
    fun removeListener(listener: ChannelStateListener) = run {
        LogInjectManager.info("Inject_ChannelStateListener", arrayOf<Any?>("removeChannelStateListener", listener))
    }.also {
        // Logs whether the remove found the listener; false means it was not registered.
        Logger.i("ChannelStateListenerX", "removeChannelStateListener ${listeners.remove(listener)}")
    }

    /**
     * 注册
     */
    fun register() = run {
        LogInjectManager.info("Inject_ChannelStateListener", arrayOf<Any?>("register"))
    }.also {
        val channelService = ServiceLocator.getService(IChannelService::class.java)
        val channelApi = channelService?.channelApi

        if (channelApi != null) {
            // Makes the channel API call the on...Event overrides below on this object.
            channelApi.addEventHandler(this)
            val playingChannel = channelApi.getCurrentChannel()
            // Seeds the pair by assigning it directly instead of through updateChannel, so
            // listeners already added are not told about this starting value.
            currentChannel = ChannelSid(playingChannel.topSid, playingChannel.subSid)
        } else {
            // With no channel API, the pair keeps its previous value, but the EventBus
            // subscription below is still set up.
            Logger.w("ChannelStateListenerX", "IChannelService when register")
        }
        // Switch events are handled on the Android main thread. Stream errors go to the
        // DisposableUtils handler instead of breaking the subscription chain silently.
        disposables.add(EventBus.getDefault().observe(ChangeSubChannelEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSubChannelChanged(it) }, DisposableUtils.of("ChangeSubChannelEventArgs")))
    }

    private fun onSubChannelChanged(event: ChangeSubChannelEvent) = run {
        LogInjectManager.info("Inject_ChannelStateListener", arrayOf<Any?>("register\$lambda-2", event))
    }.also {
        Logger.i("ChannelStateListenerX", "ChangeSubChannelEventArgs ${event.getResultCode()} ${event.getSid()} ${event.getSsid()}")
        // 仅处理结果码为200的切换事件
        if (event.getResultCode() == 200) {
            updateChannel(event.getSid(), event.getSsid())
        }
    }

    // 更新频道状态
    private fun updateChannel(sid: Long, ssid: Long) = run {
        LogInjectManager.info("Inject_ChannelStateListener", arrayOf<Any?>("onChangeState", sid, ssid))
    }.also {
        Logger.d("ChannelStateListenerX", "onChangeState sid:${sid} ssid:${ssid}")
        // 频道状态没变化，不处理
        if (currentChannel.getSid() != sid || currentChannel.getSsid() != ssid) {
            currentChannel = ChannelSid(sid, ssid)
            // 通知订阅频道状态的监听器
            listeners.forEach {
                it.onChannelStateChange(sid, ssid)
            }
        } else {
            Logger.i("ChannelStateListenerX", "channelId:$currentChannel no changed")
        }
    }

    /**
     * 获取当前所在的主频道号sid
     */
    fun getSid() =
        run { LogInjectManager.info("Inject_ChannelStateListener", arrayOf<Any?>("sid")) }.let { this.currentChannel.getSid() }

    /**
     * 获取当前所在的频道号ssid
     */
    fun getSsid() =
        run { LogInjectManager.info("Inject_ChannelStateListener", arrayOf<Any?>("ssid")) }.let { this.currentChannel.getSsid() }

    /**
     * 反注册
     */
    fun unregister() = run {
        LogInjectManager.info("Inject_ChannelStateListener", arrayOf<Any?>("unregister"))
    }.also {
        val channelService = ServiceLocator.getService(IChannelService::class.java)
        val channelApi = channelService?.channelApi
        if (channelApi != null) {
            channelApi.removeEventHandler(this)
        } else {
            Logger.w("ChannelStateListenerX", "IChannelService when unregister")
        }
        // Reset directly rather than through updateChannel, so no listener hears about it; they
        // are all removed next anyway.
        currentChannel = ChannelSid(0, 0)
        listeners.clear()
        // clear() disposes the current subscriptions and keeps the composite usable,
        // so a later register() can add a new subscription.
        disposables.clear()
    }

    override fun onJoinChannelResultEvent(event: JoinResult) = run {
        LogInjectManager.info("Inject_ChannelStateListener", arrayOf<Any?>("onJoinChannelResultEvent", event))
    }.also {
        // The base class handles the event before the local pair is updated. The other overrides
        // follow the same order.
        super.onJoinChannelResultEvent(event)
        Logger.i("ChannelStateListenerX", "onJoinChannelResultEvent:$event")
        // A missing join response only logs a warning and leaves the pair as it was.
        event.getJoinRes()?.let { joinRes ->
            updateChannel(joinRes.getTopSid(), joinRes.getSubSid())
        } ?: run {
            Logger.w("ChannelStateListenerX", "onJoinChannelResultEvent joinRes null")
        }
    }

    override fun onKickToSubChannelEvent(event: KickToSubChannelEvent) = run {
        LogInjectManager.info("Inject_ChannelStateListener", arrayOf<Any?>("onKickToSubChannelEvent", event))
    }.also {
        super.onKickToSubChannelEvent(event)
        Logger.i("ChannelStateListenerX", "onKickToSubChannelEvent:$event")
        // Only a kick aimed at the logged-in uid moves this client, to the top/sub pair carried by
        // the event.
        if (event.getUid() == LoginUtil.getUid()) {
            updateChannel(event.getTopSid(), event.getSubSid())
        }
    }

    override fun onKickoffEvent(event: KickoffEvent) = run {
        LogInjectManager.info("Inject_ChannelStateListener", arrayOf<Any?>("onKickoffEvent", event))
    }.also {
        super.onKickoffEvent(event)
        Logger.i("ChannelStateListenerX", "onKickoffEvent:$event")
        if (event.getUid() == LoginUtil.getUid()) {
            // Kick-out of the logged-in uid means leaving the channel, so the pair becomes (0, 0).
            updateChannel(0, 0)
        }
    }

    override fun onLeaveChannelResultEvent(sid: Long) = run {
        LogInjectManager.info("Inject_ChannelStateListener", arrayOf<Any?>("onLeaveChannelResultEvent", sid))
    }.also {
        super.onLeaveChannelResultEvent(sid)
        Logger.i("ChannelStateListenerX", "onLeaveChannelResultEvent sid:${sid}")
        // The sid argument is only logged; any leave result resets to (0, 0).
        updateChannel(0, 0)
    }

    override fun onMultiKickEvent(event: MultiKickEvent) = run {
        LogInjectManager.info("Inject_ChannelStateListener", arrayOf<Any?>("onMultiKickEvent", event))
    }.also {
        super.onMultiKickEvent(event)
        Logger.i("ChannelStateListenerX", "onMultiKickEvent:$event")
        // Unlike the notify variant below, this resets with no uid check.
        updateChannel(0, 0)
    }

    override fun onMultiKickNtfEvent(event: MultiKickNtfEvent) = run {
        LogInjectManager.info("Inject_ChannelStateListener", arrayOf<Any?>("onMultiKickNtfEvent", event))
    }.also {
        super.onMultiKickNtfEvent(event)
        // 多端登录中的某个端被踢
        if (event.getUid() == LoginUtil.getUid()) {
            // Kicks for other uids are ignored.
            updateChannel(0, 0)
        }
    }

    override fun onTuoRenEvent(event: TuoRenEvent) = run {
        LogInjectManager.info("Inject_ChannelStateListener", arrayOf<Any?>("onTuoRenEvent", event))
    }.also {
        super.onTuoRenEvent(event)
        Logger.i("ChannelStateListenerX", "onTuoRenEvent $event")
        // No uid check here; every pull event moves the pair to the event's top/sub ids.
        updateChannel(event.getTopSid(), event.getSubSid())
    }
}
