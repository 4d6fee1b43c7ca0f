/*
 * Keeps per-room switch and plugin lists and a red-package entry flag. They are filled by requests
 * on channel join, same-channel join and role change, and replaced whenever one of three server
 * broadcasts delivers a successful payload. Each successful update clears and refills the matching
 * list, then posts an update event whose flag is true for broadcasts and false for requested
 * fetches. The query methods search these lists, so they return false until a fetch or broadcast
 * has arrived. Leaving a channel, or a sub-channel change not caused by a join, cancels pending
 * fetches and empties all stored state.
 */
package com.yy.mobile.plugin.fennero.core.plugins.switchplugin

import app.room.event2.RoomMessageHolder
import plugin.switches.WelvoRia
import plugin.events.RoomPluginUpdateEventArgs
import plugin.events.RoomSwitchUpdateEventArgs
import app.channel.room.RoomController
import channel.JoinChannelEvent
import channel.JoinSameChannelEvent
import channel.SubChannelChangeEvent
import channel.LeaveChannelEvent
import user.ChannelInfoProvider
import ServiceLocator2.ServiceLocator

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.http.HttpServiceFactory
import com.yy.core.base.BaseCore
import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.plugins.switchplugin.bean.RedPackageEntryRsp
import com.yy.mobile.plugin.fennero.core.plugins.switchplugin.bean.RoomPluginInfo
import com.yy.mobile.plugin.fennero.core.plugins.switchplugin.bean.RoomSwitchInfo
import com.yy.mobile.plugin.fennero.core.utils.ChannelUrlProvider
import com.yy.mobile.util.log.Logger
import com.garvato.core.ComponentProvider

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.CopyOnWriteArrayList

import org.json.JSONException
import org.json.JSONObject

@DartsRegister(dependent = SwitchManager::class, lazyLoad = false)
class SwitchPluginCoreImpl : BaseCore(), SwitchManager, RoomSwitchService, EventCompat {
    companion object {
        private const val TAG = "SwitchPluginCoreImpl"
        private const val ROLE_OWNER = "ow"
        private const val ROLE_ADMIN = "admin"
        private const val ROLE_MEMBER = "member"
        private const val ROLE_USER = "user"
    }
    /**
     * Created once in onEventBind and kept after onEventUnBind, so a later bind reuses the same
     * proxy.
     */
    private var eventBinder: EventBinder? = null
    /**
     * Set only from a successful red-package response and reset to false by leaveChannel.
     */
    private var showRedPackage = false
    /**
     * Holds only the fetch subscriptions, so leaveChannel can cancel replies from the old room;
     * the broadcast subscriptions made in init are not added here, and clearing this does not stop
     * them.
     */
    private val disposables = CompositeDisposable()
    /**
     * A copy-on-write list lets lookups iterate while callbacks clear and refill it; a lookup that
     * runs between clear() and addAll() finds nothing and returns false.
     */
    private val switchBeans = CopyOnWriteArrayList<RoomSwitchInfo.SwitchBean>()
    private val pluginBeans = CopyOnWriteArrayList<RoomPluginInfo.PluginBean>()

    init {
        // Registration and event binding happen before any request, so the BusEvent handlers below
        // can receive join and leave events from construction on.
        ComponentProvider.register(this)
        onEventBind()

        (SmartFlyper.Companion.getInstance().create(RoomSwitchSmartApi::class.java) as RoomSwitchSmartApi)
            .roomSwitchChangeBroadcast(object : BaseSubscriber<RoomSwitchInfo>(){
                // An unsuccessful response is ignored, so the previously stored switches stay in
                // place.
                override fun onNext(rsp: RoomSwitchInfo) {
                    Logger.info(TAG, "roomSwitchChangeBroadcast result=$rsp")
                    if (rsp.isSuccess) {
                        switchBeans.clear()
                        switchBeans.addAll(rsp.data)
                        // The true flag marks broadcast origin; requestRoomSwitchInfo posts the
                        // same event type with false.
                        EventBus.getDefault().post(RoomSwitchUpdateEventArgs(rsp, true))
                    }
                }
            })

        (SmartFlyper.Companion.getInstance().create(RoomSwitchSmartApi::class.java) as RoomSwitchSmartApi)
            .roomPluginChangeBroadcast(object : BaseSubscriber<RoomPluginInfo>(){
                override fun onNext(rsp: RoomPluginInfo) {
                    Logger.info(TAG, "roomPluginChangeBroadcast result=$rsp")
                    if (rsp.isSuccess) {
                        pluginBeans.clear()
                        pluginBeans.addAll(rsp.data)
                        EventBus.getDefault().post(RoomPluginUpdateEventArgs(rsp, true))
                    }
                }
            })

        (SmartFlyper.Companion.getInstance().create(RoomSwitchSmartApi::class.java) as RoomSwitchSmartApi)
                .switchChangeBroadCast(object : BaseSubscriber<RoomSwitchInfo>(){
                    // This second switch broadcast writes the same list as the first one, so
                    // whichever arrives last decides the stored switches.
                    override fun onNext(rsp: RoomSwitchInfo) {
                        Logger.info(TAG, "switchChangeBroadCast result=$rsp")
                        if (rsp.isSuccess) {
                            switchBeans.clear()
                            switchBeans.addAll(rsp.data)
                            EventBus.getDefault().post(RoomSwitchUpdateEventArgs(rsp, true))
                        }
                    }
                })
    }

    /**
     * Reads both sids from ChannelInfoProvider, runs the HTTP call on the io scheduler and handles
     * the reply on the main thread.
     */
    private fun reqRedPackageEntry() {
        val topSid = DartsApi.getDartsNullable(ChannelInfoProvider::class.java).currentTopSid
        val subSid = DartsApi.getDartsNullable(ChannelInfoProvider::class.java).currentSubSid
        disposables.add(HttpServiceFactory.getInstance()
            .getService(ChannelUrlProvider.appUrl(), RedPackageService::class.java)
            .getRedPackageEntry(topSid, subSid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { rsp: RedPackageEntryRsp ->
                    Logger.info(TAG, "getRedPackageEntry success->$rsp")
                    // A failed call or unsuccessful response leaves the flag unchanged, which is
                    // false right after leaveChannel.
                    if (rsp.isSuccess) {
                        showRedPackage = rsp.data.show
                    }
                },
                { e: Throwable ->
                    Logger.warn(TAG, "getRedPackageEntry failed->$e")
                }
            ))

    }

    /**
     * 获取房间插件配置
     */
    private fun requestRoomPluginInfo() {
        // No subscribeOn or observeOn is set here, unlike the red-package request, so threading is
        // whatever the SmartFlyper call provides.
        disposables.add((SmartFlyper.Companion.getInstance().create(RoomSwitchSmartApi::class.java) as RoomSwitchSmartApi)
            .getRoomPluginInfoList().subscribe(
                { rsp ->
                    Logger.info(TAG, "getRoomPluginInfoList =$rsp")
                    if (rsp.isSuccess) {
                        pluginBeans.clear()
                        pluginBeans.addAll(rsp.data)
                        EventBus.getDefault().post(RoomPluginUpdateEventArgs(rsp, false))
                    }
                }, { e: Throwable ->
                    Logger.error(TAG, "getRoomPluginInfoList error $e")
                }
            )
        )
    }

    /**
     * 获取房间开关配置
     */
    private fun requestRoomSwitchInfo() {
        disposables.add((SmartFlyper.Companion.getInstance().create(RoomSwitchSmartApi::class.java) as RoomSwitchSmartApi)
            .getRoomSwitchInfoList().subscribe(
                { rsp ->
                    Logger.info(TAG, "getRoomSwitchInfoList =$rsp")
                    if (rsp.isSuccess) {
                        switchBeans.clear()
                        switchBeans.addAll(rsp.data)
                        EventBus.getDefault().post(RoomSwitchUpdateEventArgs(rsp, false))
                    }
                }, { e: Throwable ->
                    Logger.error(TAG, "getRoomSwitchInfoList error $e")
                }
            )
        )
    }

    /**
     * 离开频道,清空数据
     */
    @BusEvent(scheduler = 4)
    fun onLeaveCurrentChannel(leaveChannelEvent: LeaveChannelEvent) {
        Logger.debug(TAG, "leaveCurrentChannel topSid = ${leaveChannelEvent.channelInfo.topSid} subSid= ${leaveChannelEvent.channelInfo.subSid}")
        leaveChannel(leaveChannelEvent.channelInfo.topSid)
    }

    /**
     * 加入房间，发起请求获取房间开关、插件及红包入口信息
     */
    @BusEvent(scheduler = 4)
    fun onJoinChannelSuccess(joinEvent: JoinChannelEvent) {
        Logger.debug(TAG, "onJoinChannelSuccess info = ${joinEvent.channelInfo}")
        // The three requests are independent, and their responses may arrive in any order.
        requestRoomSwitchInfo()
        requestRoomPluginInfo()
        reqRedPackageEntry()
    }

    @BusEvent(scheduler = 4)
    fun onJoinSameChannel(joinEvent: JoinSameChannelEvent) {
        Logger.debug(TAG, "onJoinSameChannel info = ${joinEvent.channelInfo}")
        // A same-channel join refetches the same three pieces of data as a full join.
        requestRoomSwitchInfo()
        requestRoomPluginInfo()
        reqRedPackageEntry()
    }

    /**
     * 房间内角色发生变化
     */
    @BusEvent(scheduler = 4)
    fun onRoomRoleChangedBroadcastEvent(event: RoomMessageHolder) {
        Logger.info(TAG, "onRoomRoleChangedBroadcastEvent")
        // A role change refetches switches and plugins but not the red-package entry.
        requestRoomSwitchInfo()
        requestRoomPluginInfo()
    }

    /**
     * A plugin counts as enabled only by being present; no other field is checked. With stored ids
     * [3, 7], id 7 gives true and id 5 gives false plus a warning.
     */
    override fun getRoomPluginConfig(pluginId: Int): Boolean {
        val pluginBean = pluginBeans.find { t -> t.id == pluginId }
        if (pluginBean == null) {
            Logger.warn(TAG, "getRoomPluginConfig warning ->the id : $pluginId does not exist !")
        }
        return pluginBean != null
    }

    override fun getSwitchConfig(key: WelvoRia): Boolean {
        // Lookups match on rspKey, while modifySwitchConfig() writes reqKey. If names
        // repeat, find() returns the first match.
        val switchBean: RoomSwitchInfo.SwitchBean? = switchBeans.find { t -> t.name == key.rspKey }
        // Only status 1 counts as on, so 0, 2 or any other value returns false, as does a missing
        // key.
        return (switchBean?.let {
            Logger.debug(TAG, "getSwitchConfig key=${key.reqKey} rsp=${key.rspKey}  status=${it.status}")
            it.status == 1
        } ?: run {
            Logger.warn(TAG, "getSwitchConfig warning ->the key : $key does not exist !")
            false
        })
    }

    /**
     * getSwitchConfig returns false both for a missing key and for one that is off; this method
     * tells those cases apart, and logs nothing.
     */
    override fun hasSwitchConfig(key: WelvoRia): Boolean {
        val switchBean: RoomSwitchInfo.SwitchBean? = switchBeans.find { t -> t.name == key.rspKey }
        return switchBean != null
    }

    override fun onEventBind() {
        // The binder is created lazily so repeated binds reuse one proxy.
        if (eventBinder == null) {
            eventBinder = SwitchPluginEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

    override fun leaveChannel(oldChannelTopSid: Long) {
        Logger.debug(TAG, "leaveChannel")
        // clear() disposes the pending fetches but keeps the container usable, so the next join
        // can add new requests.
        disposables.clear()
        switchBeans.clear()
        pluginBeans.clear()
        showRedPackage = false
    }

    override fun modifySwitchConfig(welvoRia: WelvoRia, value: Int): Observable<BaseEntity> {
        // The body carries topSid, subSid and the key's reqKey mapped to value; for a reqKey "x"
        // and value 1 it reads {"topSid":…,"subSid":…,"x":1}.
        val postBody = JSONObject()
        try {
            postBody.put("topSid", ServiceLocator.get(RoomController::class.java).getRoomTopSid())
            postBody.put("subSid", ServiceLocator.get(RoomController::class.java).getRoomSubSid())
            postBody.put(welvoRia.reqKey, value)
        } catch (e: JSONException) {
            // A failed put is only logged, and the request is still sent with the fields added
            // before the failure.
            Logger.error(TAG, "modifySwitchConfig error:" + e.message)
        } catch (e: Exception) {
            Logger.error(TAG, "modifySwitchConfig error:" + e.message)
        }
        // The Observable is returned unsubscribed, so nothing is sent until the caller subscribes;
        // this method does not change switchBeans.
        return (SmartFlyper.Companion.getInstance().create(RoomSwitchSmartApi::class.java) as RoomSwitchSmartApi)
            .modifyRoomSwitch(postBody.toString())
    }

    /**
     * 离开子频道时，清空数据
     */
    @BusEvent(scheduler = 4)
    fun onChangeSubChannelBefore(changeBeforeEvent: SubChannelChangeEvent) {
        Logger.info(TAG, "onChangeSubChannelBefore topSid = ${changeBeforeEvent.channelInfo.topSid} ,subSid= ${changeBeforeEvent.channelInfo.subSid}")
        // Stored data is cleared before the sub-channel changes, so switches and plugins from the
        // old sub-channel are not reported for the new one; the change a join reports comes after
        // the join's own requests, which it keeps.
        if (!changeBeforeEvent.isFromJoin) {
            leaveChannel(changeBeforeEvent.channelInfo.topSid)
        }
    }

    /**
     * Returns true only after a successful red-package response in the current channel.
     */
    override fun showRedPackageEntry(): Boolean = showRedPackage
}
