package com.yy.mobile.plugin.fennero.core.elvodex

import app.channel.admin.ChannelDisableMicEventArgs
import app.channel.admin.ChannelLevelInfo
import app.channel.admin.ChannelStubEvent
import app.channel.admin.ChannelUidEventArgs
import app.channel.admin.SyriRelControlEventArgs
import app.channel.admin.UidListInfo
import app.channel.bean.ChannelActiveLevelEventArgs
import app.channel.bean.SyriRelStateMutiListEventArgs
import app.channel.room.GalraTraApi
import app.room.channel.RoomChannelEvent

import broadcast.BroadcastTextArgs

import channel.LeaveChannelEvent
import channel.SubChannelChangeEvent

import channelargs.MicStatusChangeEventArgsWrapper
import channelargs.RequestOPResInChannelEventArgs

import androidx.collection.LongSparseArray

import com.duowan.mobile.basemedia.api.channel.ApiManager
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.core.ent.peiwan.function.RoomClientOnChangeMobileChannelModeSuccessArgs
import com.yy.core.ent.peiwan.function.RoomClientOnChannelChangedArgs
import com.yy.core.ent.peiwan.function.RoomClientUpdateMobileChannelInfoArgs
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.ChannelKeys
import com.yy.mobile.plugin.fennero.core.room.FenneRoRoomCore
import com.yy.mobile.sdkwrapper.valrelin.MultiAlvoRio
import com.yy.mobile.sdkwrapper.valrelin.SessAlvoRio
import com.yy.mobile.sdkwrapper.valrelin.SessionHolder
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.pref.PrefHelper

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import java.util.LinkedList

/**
 * The basic (PC mic-queue) room core: it keeps the current sub channel's mic queue and multi-mic
 * list as the channel session holds them, refreshed on each mic change of the current channel and
 * cleared when the channel is left or changed. Mic requests, the top-mic clocks and leaving go
 * through the base-media channel API; the mic level comes from the room service, and the two
 * broadcast receive switches are stored in the preferences.
 */
@DartsRegister(dependentArray = [ElvoDexCore::class, ElvoDexChannel::class, ElvoDexCoreApi::class], lazyLoad = false)
class ElvoDexCoreImpl : ElvoDexChannel, EventCompat {

    companion object {
        private const val TAG = "ElvoDexCoreImpl"
    }

    private val micQueue = LinkedList<Long>()
    private val multiMicList = LongSparseArray<Long>()
    @Volatile
    private var level: Int? = null
    // the channel (top and sub sid) the queue is of
    private var queueTopSid = 0L
    private var queueSubSid = 0L
    private var multiMicAccepted = false

    private var eventBinder: EventBinder? = null

    init {
        onEventBind()
    }

    private fun channelApi(): ChannelApi = ApiManager.getChannelApi()

    private fun loginUid(): Long = if (LoginHelper.isLogin()) LoginHelper.getUid() else 0L

    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder = ElvoDexEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

    // ---- mic level

    override fun fetchActiveLevel() {
        val info = channelApi().currentChannelInfo
        val sid = info.topSid
        val ssid = info.subSid
        if (sid == 0L) {
            Logger.info(TAG, "fetchActiveLevel: not in a channel")
            return
        }
        GlobalScope.launch {
            try {
                val rsp = SmartFlyper.getInstance().create(GalraTraApi::class.java).channelActiveLevel(sid)
                Logger.info(TAG, "fetchActiveLevel sid=$sid rsp=$rsp")
                if (rsp.isSuccess) {
                    level = rsp.data?.level
                    EventBus.getDefault().post(ChannelLevelInfo(sid, ssid, level))
                    EventBus.getDefault().post(ChannelActiveLevelEventArgs(sid, ssid, level))
                }
            } catch (e: Throwable) {
                Logger.error(TAG, "fetchActiveLevel sid=$sid failed: $e")
            }
        }
    }

    override fun getActiveLevel(): Int? = level

    // ---- broadcast receive switches

    override fun fetchPcDorlaNiaVallaRexSwitch(): Boolean =
        PrefHelper.getInstance().getBoolean(ChannelKeys.PC_BASIC_ROOM_CHANNEL_BROADCAST_SWITCH_KEY, true)

    override fun setPcDorlaNiaBroadcastSwitch(isOpen: Boolean) {
        PrefHelper.getInstance().putBoolean(ChannelKeys.PC_BASIC_ROOM_CHANNEL_BROADCAST_SWITCH_KEY, isOpen)
    }

    override fun fetchPcVallaRexSwitch(): Boolean =
        PrefHelper.getInstance().getBoolean(ChannelKeys.PC_ROOM_CHANNEL_BROADCAST_SWITCH_KEY, true)

    override fun setPcVallaRexSwitch(isOpen: Boolean) {
        PrefHelper.getInstance().putBoolean(ChannelKeys.PC_ROOM_CHANNEL_BROADCAST_SWITCH_KEY, isOpen)
    }

    // ---- mic queue

    override fun getMicListReq() {
        val topSid = channelApi().currentChannelInfo.topSid
        if (topSid == 0L) {
            return
        }
        SessionHolder.SessionProvider.get().requestMicList(topSid)
        refreshMicQueue(topSid)
    }

    override fun getCurrentMicQueue(): LinkedList<Long> = micQueue

    override fun getCurrentMicQueueSize(): Int = micQueue.size

    override fun getCurrentTopMicId(): Long = micQueue.firstOrNull() ?: 0L

    override fun getMicMutiList(): LongSparseArray<Long> = multiMicList

    override fun getMicisMulMic(): Boolean = loginUid() != 0L && multiMicList.containsKey(loginUid())

    override fun getMicisMulMicaccept(): Boolean = multiMicAccepted

    override fun setMicisMulMicaccept(isAccept: Boolean) {
        multiMicAccepted = isAccept
    }

    override fun getTopMicIntervall(): Long = channelApi().topMicIntervall

    override fun getTopMicIntervaladdMic(): Int = channelApi().topMicIntervaladdMic

    /** On the mic: the first of the queue, or one of the users on the mic with it. */
    override fun isMeInSeat(): Boolean {
        val uid = loginUid()
        return uid != 0L && (getCurrentTopMicId() == uid || multiMicList.containsKey(uid))
    }

    /** Takes the queue and the multi-mic list of the channel from the session's copy. */
    private fun refreshMicQueue(topSid: Long) {
        queueTopSid = topSid
        queueSubSid = channelApi().currentChannelInfo.subSid
        val multi = LongSparseArray<Long>()
        for (uid in MultiAlvoRio.create(2, topSid).uids) {
            multi.put(uid, uid)
        }
        updateMicQueue(SessAlvoRio.create(1, topSid).uids, multi)
    }

    /**
     * Stores the new queue and multi-mic list and tells what changed: the queue with its old and
     * new first mic, the multi-mic list, and the login user's entering or leaving the queue.
     */
    private fun updateMicQueue(queue: List<Long>, multi: LongSparseArray<Long>) {
        val uid = loginUid()
        val wasQueued = uid != 0L && micQueue.contains(uid)
        val oldTop = getCurrentTopMicId()
        val queueChanged = micQueue != queue
        val multiChanged = !sameUids(multiMicList, multi)
        micQueue.clear()
        micQueue.addAll(queue)
        multiMicList.clear()
        multiMicList.putAll(multi)
        if (!getMicisMulMic()) {
            multiMicAccepted = false
        }
        val newTop = getCurrentTopMicId()
        Logger.info(TAG, "updateMicQueue queue=$micQueue oldTop=$oldTop newTop=$newTop multi=${multiMicList.size()}")
        if (queueChanged) {
            EventBus.getDefault().post(UidListInfo(ArrayList(micQueue), oldTop, newTop, oldTop != newTop))
        }
        if (multiChanged) {
            EventBus.getDefault().post(SyriRelStateMutiListEventArgs(multiMicList.clone()))
        }
        val queued = uid != 0L && micQueue.contains(uid)
        if (queued && !wasQueued) {
            EventBus.getDefault().post(ChannelUidEventArgs(uid))
        } else if (!queued && wasQueued) {
            EventBus.getDefault().post(ChannelStubEvent())
        }
    }

    private fun sameUids(a: LongSparseArray<Long>, b: LongSparseArray<Long>): Boolean {
        if (a.size() != b.size()) {
            return false
        }
        for (i in 0 until a.size()) {
            if (!b.containsKey(a.keyAt(i))) {
                return false
            }
        }
        return true
    }

    /** Leaving the channel drops its mic queue and its level. */
    private fun reset() {
        level = null
        clearMicQueue()
    }

    /** The queue is the sub channel's: moving to another one drops it. */
    private fun clearMicQueue() {
        queueTopSid = 0L
        queueSubSid = 0L
        updateMicQueue(emptyList(), LongSparseArray())
    }

    // ---- requests

    override fun sessMicJoinReq() {
        channelApi().sessMicJoinReq()
    }

    override fun sessMicLeaveReq() {
        channelApi().sessMicLeaveReq()
    }

    override fun sessMicMuteOpenReq() {
        channelApi().sessMicMuteReq(true)
    }

    override fun sessMicMuteCloseReq() {
        channelApi().sessMicMuteReq(false)
    }

    override fun sessMicDisableOpenReq() {
        channelApi().sessMicDisableReq(true)
    }

    override fun sessMicDisableCloseReq() {
        channelApi().sessMicDisableReq(false)
    }

    override fun leaveChannel() {
        channelApi().leaveChannel()
    }

    // ---- the login user's channel role (the channel SDK's roles: 255 owner, 150 and up admin)

    override fun loginUserIsOWer(): Boolean {
        val room = FenneRoRoomCore.getSharedInstance() ?: return false
        return loginUid() != 0L &&
            room.currentChannelLoginUserPowerInfo.isChannelOW(room.currentTopSid, room.currentSubSid)
    }

    override fun loginUserIsManager(): Boolean {
        val room = FenneRoRoomCore.getSharedInstance() ?: return false
        return loginUid() != 0L &&
            room.currentChannelLoginUserPowerInfo.isChannelAdmin(room.currentTopSid, room.currentSubSid)
    }

    // ---- events (bound by ElvoDexEventProxy)

    fun onMicStatusChange(args: MicStatusChangeEventArgsWrapper) {
        val evt = args.eventArgs ?: return
        val topSid = channelApi().currentChannelInfo.topSid
        Logger.info(TAG, "onMicStatusChange channel=${evt.channelId} type=${evt.micEvtType}")
        // only the current channel's queue is kept
        if (topSid != 0L && evt.channelId == topSid) {
            refreshMicQueue(topSid)
        }
    }

    fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        Logger.info(TAG, "onLeaveCurrentChannel $args")
        reset()
    }

    fun onChangeSubChannelBefore(args: SubChannelChangeEvent) {
        // the queue is the sub channel's: the new one's comes with its next mic change
        Logger.info(TAG, "onChangeSubChannelBefore $args")
        clearMicQueue()
    }

    fun onChannelChanged(args: RoomClientOnChannelChangedArgs) {
        val info = args.mCurChannelInfo
        Logger.info(TAG, "onChannelChanged $info")
        // only a queue of another channel is dropped
        if (queueTopSid != 0L && (info == null || info.topSid != queueTopSid || info.subSid != queueSubSid)) {
            clearMicQueue()
        }
    }

    // The handlers below only log: nothing in this core's state or contract depends on the speak
    // mode, the channel info, the speakers' volumes, the mic control or disable state, a
    // broadcast text (whose event holds only its black and white lists) or a request's result.

    fun onChangeMobileChannelModeSuccess(args: RoomClientOnChangeMobileChannelModeSuccessArgs) {
        Logger.info(TAG, "onChangeMobileChannelModeSuccess $args")
    }

    fun onUpdateMobileChannelInfo(args: RoomClientUpdateMobileChannelInfoArgs) {
        Logger.info(TAG, "onUpdateMobileChannelInfo $args")
    }

    fun onMediaUpdateVolumeChangeList(args: RoomChannelEvent) {
        Logger.debug(TAG, "onMediaUpdateVolumeChangeList ${args.volumes.size}")
    }

    fun onSyriRelStateControlMic(args: SyriRelControlEventArgs) {
        Logger.info(TAG, "onSyriRelStateControlMic control=${args.isControlMic} admin=${args.adminUid}")
    }

    fun onSyriRelStateDisable(args: ChannelDisableMicEventArgs) {
        Logger.info(TAG, "onSyriRelStateDisable disable=${args.isDisableMic} admin=${args.adminUid}")
    }

    fun onVallaRexText(args: BroadcastTextArgs) {
        Logger.info(TAG, "onVallaRexText black=${args.blackList.size} white=${args.whiteList.size}")
    }

    fun onRequestOPResInChannel(args: RequestOPResInChannelEventArgs) {
        Logger.info(TAG, "onRequestOPResInChannel $args")
    }
}
