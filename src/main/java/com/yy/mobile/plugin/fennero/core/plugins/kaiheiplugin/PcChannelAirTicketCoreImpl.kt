/*
 * Turns incoming channel chat messages into room "ticket" cards for PC-display rooms on the basic
 * and express templates, and sends everything else to the chat screen through IChannelChatApi.
 * Messages that arrive before the template id and room display type are known wait in pending
 * lists until a template or room-info event triggers processCacheMsgIfNeed. Once per channel
 * session, initLorleNoDataReqIfNeed starts the all-room query and the history ticket query; their
 * results fill allRoomSsids, roomInfoCache and ticketList. Each accepted ticket is also handed to
 * a TaskQueue whose start callback forwards it to the registered PcAirTicketCallback, and list
 * changes are broadcast as TicketListUpdateEvent. onLeaveChannel resets all of this per-channel
 * state so the next join starts clean.
 */
package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin

import ServiceLocator2.ServiceLocator

import user.ChannelInfoProvider

import userinfo.UserInfoService

import android.os.SystemClock

import androidx.collection.LruCache

import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.basemedia.api.template.DreamerTemplate
import com.duowan.mobile.dispatcher.model.RoomDisplayType
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.taskQueue.TaskItem
import com.yy.common.taskQueue.TaskListener
import com.yy.common.taskQueue.TaskQueue
import com.yy.common.util.AppContextHolder
import com.garvato.core.channel.ChannelState
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.AllLorleNoRoomRsp
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.BatchQueryRoomLorleNoInfoReq
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.BatchQueryRoomLorleNoInfoResult
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.PcLorleNoRoomInfo
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.ElvoDexChannelTicketInfo
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.Room
import com.yy.mobile.plugin.fennero.core.room.ticket.ChannelTicketManager
import com.yy.mobile.plugin.fennero.core.room.ticket.UndefinedMessageFilter
import com.yy.mobile.richtext.RichTextParser
import com.yy.mobile.richtext.RichTextParser2
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.mobile.ylink.bridge.CoreApiManager

import app.live.template.TemplateIdUpdateEvent
import channel.event.TicketListUpdateEvent
import quadelio.diff.RoomInfoChange
import channel.JoinChannelEvent
import channel.LeaveChannelEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.Triple

@DartsRegister(dependent = LorleNoElvoDexCore::class)
class PcChannelAirTicketCoreImpl() : LorleNoElvoDexCore, EventCompat {

    companion object {
        const val TAG = "PcChannelAirTicketCoreImpl"
    }

    /**
     * Holds one callback at a time: registering replaces the previous one, and while it is null,
     * ticket starts from the queue are only logged.
     */
    private var callback: PcAirTicketCallback? = null

    /**
     * 缓存全部开黑房间
     */
    private var cacheAllLorleNoRoomRsp: AllLorleNoRoomRsp? = null
    /**
     * Set from the join event and compared with each ticket's sid when only current-channel
     * tickets are accepted; both stay 0 until the first join.
     */
    private var topASid: Long = 0
    private var topSid: Long = 0

    /**
     * Counts failed all-room queries; startQueryAllRoomList resets it so each channel session gets
     * its own retries.
     */
    private var queryRetryCount = 0

    private var eventBinder: EventBinder? = null

    /**
     * Filled only while isChannelBaseInfoReady reports not ready, and emptied by
     * processCacheMsgIfNeed or onLeaveChannel.
     */
    private val pendingChannelMsgs = ArrayList<ChannelMessage>()  // 频道聊天消息缓存队列
    private val pendingHistoryMsgs = ArrayList<ChannelMessage>()  // 历史消息缓存队列

    // 专门用于存储在 getCacheAllLorleNoRoomInfo 为空时暂存的消息
    private val deferredChannelMsgs = ArrayList<ChannelMessage>()
    /**
     * Newest ticket sits at index 0; addTicketsToQueue caps the size at 100 in PC rooms and 30
     * otherwise.
     */
    private val ticketList = ArrayList<ElvoDexChannelTicketInfo>()

    private val taskQueueCallback = TaskQueueCallback()

    /**
     * 频道新消息队列（保持单内容抓马机制）
     */
    private var taskQueue: TaskQueue<ElvoDexChannelTicketInfo> =
        TaskQueue<ElvoDexChannelTicketInfo>(taskQueueCallback)

    /**
     * Keyed by ssid, or by sid when ssid is 0, and filled from batch-query results and history
     * tickets.
     */
    private val roomInfoCache = LruCache<String, PcLorleNoRoomInfo>(200)

    /**
     * Collects the all-room and batch-query subscriptions so onLeaveChannel can dispose them.
     */
    private val disposables = ArrayList<Disposable>()

    /**
     * Every ssid from the first successful all-room response of the session; in PC rooms, tickets
     * whose ssid is missing here go to the chat screen instead.
     */
    private val allRoomSsids: MutableSet<Long> = HashSet()

    /**
     * Guards initLorleNoDataReqIfNeed so its two queries run once per channel session;
     * onLeaveChannel sets it back to false.
     */
    private val initialized = AtomicBoolean(false)

    init {
        onEventBind()
    }

    /**
     * Clears the retry count before the first attempt; retries call queryAllRoomList directly so
     * the count keeps growing.
     */
    private fun startQueryAllRoomList() {
        queryRetryCount = 0
        queryAllRoomList()
    }

    /**
     * newType is only logged; both follow-up steps read the display type again through
     * isChannelBaseInfoReady.
     */
    private fun updateRoomDisplayType(newType: RoomDisplayType?) {
        Logger.i(TAG, "updateRoomDisplayType newType = $newType")
        initLorleNoDataReqIfNeed()
        processCacheMsgIfNeed()
    }

    override fun registerChAirTicketCallback(callback: PcAirTicketCallback) {
        this.callback = callback
    }


    override fun removeChAirTicketCallback() {
        this.callback = null
    }


    override fun getCacheAllLorleNoRoomInfo(): AllLorleNoRoomRsp? {
        return cacheAllLorleNoRoomRsp
    }

    /**
     * Returns a copy, so callers cannot change the list that addTicketsToQueue trims and reorders.
     */
    override fun getCacheTicketList(): List<ElvoDexChannelTicketInfo> {
        val copyTicketList = ArrayList<ElvoDexChannelTicketInfo>()
        copyTicketList.addAll(ticketList)
        return copyTicketList
    }

    /**
     * Calls doFinish on the current task item, then sets the queue timeout to 60000 ms again, the
     * same value used after new tickets are added.
     */
    override fun pullNextTicket() {
        taskQueue.getCurrentTaskItem().doFinish()
        taskQueue.setTimeout(60000)
    }

    /**
     * Returns null when the queue has no current task.
     */
    override fun getCurrentPcAirTicketInfo(): ElvoDexChannelTicketInfo? {
        val taskItem = taskQueue.getCurrentTask() as TaskItem<ElvoDexChannelTicketInfo>?
        val data = taskItem?.getData()
        return data
    }

    /**
     * Routing rule: not ready means buffer; basic or express template with a history message in a
     * PC room means drop; basic or express with a live message in any display type other than
     * PC_SKILL, PC_MINI_GAME or PC_KTV means ticket queue; every other case goes to the chat
     * screen.
     */
    override fun receiveChannelMessage(channelMsg: ChannelMessage, isHistoryMsg: Boolean) {
        val currentInfo = isChannelBaseInfoReady()
        if (!currentInfo.first) {
            // 频道基础信息未准备好，缓存频道消息
            val tmpList = if (!isHistoryMsg) pendingChannelMsgs else pendingHistoryMsgs
            tmpList.add(channelMsg)
            return
        }
        if (currentInfo.second == DreamerTemplate.TEMPLATE_BASIC.tpl
            || currentInfo.second == DreamerTemplate.TEMPLATE_EXPRESS.tpl
        ) {
            // 处理历史消息
            if (isHistoryMsg) {
                Logger.i(TAG, "receiveChannelMessage isHistoryMsg")
                // Only PC history messages are dropped; history in other display types falls
                // through to the chat call below.
                if (currentInfo.third == RoomDisplayType.PC) {
                    //PC消息的历史消息不加入到聊天公屏中
                    return
                }
            } else {
                //非历史
                if (currentInfo.third == RoomDisplayType.PC_SKILL
                    || currentInfo.third == RoomDisplayType.PC_MINI_GAME
                    || currentInfo.third == RoomDisplayType.PC_KTV
                ) {
                    // 下面和非历史消息一起处理，添加到公屏中
                } else {
                    // 发送房间卡片
                    val channelMessages = ArrayList<ChannelMessage>()
                    // A single message is wrapped in a list because the ticket path works on
                    // batches.
                    channelMessages.add(channelMsg)
                    addChannelTicketMsgToQueue(channelMessages)
                    // 不在加入到公屏中
                    return
                }
            }
        }
        // Reached by other templates, by non-PC history messages, and by live messages in
        // PC_SKILL, PC_MINI_GAME and PC_KTV rooms.
        val chatApi = CoreApiManager.getInstance()
            .getApi<IChannelChatApi>(IChannelChatApi::class.java) as IChannelChatApi
        chatApi.addChannelMessage(channelMsg)
        return
    }

    /**
     * onCurrentTaskStart is the only hook with an effect, pushing the started ticket to the
     * registered callback.
     */
    private inner class TaskQueueCallback : TaskListener<ElvoDexChannelTicketInfo> {
        override fun onCurrentTaskStart(data: ElvoDexChannelTicketInfo) {
            Logger.i(TAG, "NormalTaskQueue onCurrentTaskStart data = $data")
            getCallback()?.onTicketShow(data)
        }

        override fun onCurrentTaskFinish() {
            Logger.i(TAG, "NormalTaskQueue onCurrentTaskFinish")
        }

        override fun onCurrentTaskReady() {
        }
    }

    /**
     * The subscription goes into disposables, so leaving the channel stops pending results from
     * being cached or announced.
     */
    override fun batchQueryElvoDexLorleNoInfo(
        ticketInfoList: List<ElvoDexChannelTicketInfo>,
        needTeam: Int
    ) {
        //有返回的才需要显示房间卡片
        Logger.d(TAG, "batchQueryElvoDexLorleNoInfo xyz start !!!")
        disposables.add(
            batchQueryElvoDexLorleNoInfoInner(ticketInfoList.toMutableList(), needTeam)
                .subscribe({ this.onBatchQueryResult(it) },
                    { onBatchQueryError(it) })

        )
    }

    /**
     * Builds one Room per ticket from its sid, ssid and uid; the result mapping, including cache
     * writes, runs on the io scheduler, and subscribers are called on the main thread.
     */
    private fun batchQueryElvoDexLorleNoInfoInner(
        ticketInfoList: MutableList<ElvoDexChannelTicketInfo>,
        needTeam: Int
    ): Observable<BatchQueryRoomLorleNoInfoResult> {
        val rooms =
            ArrayList<Room>()
        ticketInfoList.forEach {
            it.run {
                rooms.add(Room(this.sid, this.ssid, this.uid))
            }
        }
        val req = BatchQueryRoomLorleNoInfoReq(rooms, needTeam)
        Logger.i(TAG, "batchQueryElvoDexLorleNoInfo req = $req")
        // Used by the public batch call and by queryElvoDexLorleNoInfo, so single-ticket queries
        // also update roomInfoCache.
        return DartsApi.getDartsNullable(ILorleNoPluginCore::class.java)
            .batchQueryRoomLorleNoInfo(req)
            .subscribeOn(Schedulers.io())
            .map {
                val batchQueryRoomLorleNoInfoResult = handleBatchQueryResult(it)
                return@map batchQueryRoomLorleNoInfoResult
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun handleBatchQueryResult(
        batchQueryRoomLorleNoInfoResult: BatchQueryRoomLorleNoInfoResult
    ): BatchQueryRoomLorleNoInfoResult {
        Logger.i(
            TAG,
            "batchQueryElvoDexLorleNoInfo result = $batchQueryRoomLorleNoInfoResult")
        // Failed or empty results skip caching but are still passed on unchanged to subscribers.
        batchQueryRoomLorleNoInfoResult.takeIf { it.isSuccess && !StringUtils2.isListEmpty(it.data) }
            ?.let { result ->
                result.data!!.forEach {
                    it.run {
                        // Example: sid 10 with ssid 0 gives key "10"; sid 10 with ssid 20 gives
                        // key "20".
                        val cacheKey =
                            if (this.ssid != 0L) this.ssid.toString() else this.sid.toString()
                        val cacheInfo = roomInfoCache.get(cacheKey)
                        // 系统消息可能没有真实用户信息，因此需要从缓存中获取
                        if (cacheInfo != null && this.sendUid == 0L && cacheInfo.sendUid != 0L) {
                            // An entry with sendUid 0 keeps the sender, avatar, tags and text of
                            // an earlier cached entry for the same key, so a later system message
                            // does not erase a real sender.
                            this.sendUid = cacheInfo.sendUid
                            this.sendAvatar = cacheInfo.sendAvatar
                            this.tags = cacheInfo.tags
                            this.msg = cacheInfo.msg
                        }
                        // The new entry always replaces the old one, even when nothing was merged.
                        roomInfoCache.put(cacheKey, this)
                    }
                }
            }
        return batchQueryRoomLorleNoInfoResult
    }

    private fun onBatchQueryError(throwable: Throwable) {
        Logger.e(
            TAG,
            "batchQueryElvoDexLorleNoInfo onError",
            throwable,
            arrayOf<Any?>()
        )
    }

    /**
     * Posts with isNewMsg false, so listeners can tell a room-info refresh from newly added
     * tickets.
     */
    private fun onBatchQueryResult(batchQueryRoomLorleNoInfoResult: BatchQueryRoomLorleNoInfoResult) {
        Logger.i(TAG, "batchQueryElvoDexLorleNoInfo xyz end !!!")
        if (batchQueryRoomLorleNoInfoResult.isSuccess
            && !StringUtils2.isListEmpty(batchQueryRoomLorleNoInfoResult.data)
        ) {
            postTicketListUpdateEvent(false)
        }
    }

    /**
     * The proxy is created once and reused; calling this again rebinds the same binder.
     */
    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder = LorleNoSecondaryEventProxy()
        }
        eventBinder?.bindEvent(this@PcChannelAirTicketCoreImpl)

    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

    override fun queryElvoDexLorleNoInfo(
        ticketInfo: ElvoDexChannelTicketInfo, needTeam: Int
    ): Observable<BatchQueryRoomLorleNoInfoResult> {
        // The observable is returned unsubscribed and is not tracked in disposables; the caller
        // owns its lifetime.
        return batchQueryElvoDexLorleNoInfoInner(arrayListOf(ticketInfo), needTeam)
    }

    override fun getCacheElvoDexLorlenoInfo(sid: Long, ssid: Long): PcLorleNoRoomInfo? {
        Logger.i(TAG, "getCacheElvoDexLorlenoInfo sid = $sid, ssid = $ssid")
        // Uses the same key rule as the cache writes, so lookups match what handleBatchQueryResult
        // and queryHistoryTicketList stored.
        val cacheKey = if (ssid != 0L) ssid.toString() else sid.toString()
        return roomInfoCache.get(cacheKey)
    }

    override fun init() {
        Logger.i(TAG, "init begin !!!")
    }

    private fun getCallback(): PcAirTicketCallback? {
        return this@PcChannelAirTicketCoreImpl.callback
    }

    /**
     * For each message, either converts it to a ticket at the head of ticketList and in taskQueue,
     * or moves it to a batch for the chat screen; afterwards it posts the update and queries room
     * info for tickets not yet cached.
     */
    private fun addTicketsToQueue(
        channelMsgList: List<ChannelMessage>,
        maxSize: Int,
        needTeam: Int,
        onlyCurrentChannel: Boolean
    ) {
        val needToChatMsg = ArrayList<ChannelMessage>()
        channelMsgList.forEach { msg ->
            val convertTicketInfo = convertToTicketInfo(msg)
            // PC path: the ticket's sid must match topASid or topSid, and its ssid must be in
            // allRoomSsids, or the message goes to chat.
            if (onlyCurrentChannel) {
                // 系统消息的sid和ssid可能为0，因此需要过滤掉
                if (convertTicketInfo.sid != topASid && convertTicketInfo.sid != topSid) {
                    Logger.i(
                        TAG,
                        "addChTicketToQueen not current TopSid, add to needToChatMsg"
                    )
                    needToChatMsg.add(msg)
                    return@forEach
                } else {
                    // Because of this check, PC tickets are only accepted after the all-room
                    // response has filled allRoomSsids, which is why addChannelTicketMsgToQueue
                    // defers messages until that response exists.
                    if (!allRoomSsids.contains(convertTicketInfo.ssid)) {
                        Logger.i(
                            TAG,
                            "addChTicketToQueen not in all room list, add to needToChatMsg"
                        )
                        needToChatMsg.add(msg)
                        return@forEach
                    }
                }
            } else {
                //手动只过滤管理员消息（播报消息，类型126），其它消息展示在公屏中
                if (msg.type == 126) {
                    Logger.i(
                        TAG,
                        "addChTicketToQueen msg is TYPE_MANAGER_BROADCAST, add to needToChatMsg"
                    )
                    needToChatMsg.add(msg)
                    return@forEach
                }
            }
            // Relies on equals of ElvoDexChannelTicketInfo; a matching entry is removed so the
            // ticket moves to the front rather than appearing twice.
            if (ticketList.contains(convertTicketInfo)) {
                Logger.i(
                    TAG,
                    "addChannelTicketMsgToQueen same ticket = $convertTicketInfo remove !!!"
                )
                ticketList.remove(convertTicketInfo)
            }
            // Only one entry is removed per add, so the cap holds as long as the list entered
            // within it. Example with maxSize 30: the 31st ticket makes size 31, and removeAt(30)
            // drops the oldest.
            ticketList.add(0, convertTicketInfo)
            if (ticketList.size > maxSize) {
                ticketList.removeAt(maxSize)
            }
            taskQueue.addTask(convertTicketInfo)
        }
        // All rejected messages are sent to chat in a single call after the loop.
        if (!needToChatMsg.isEmpty()) {
            // 非当前频道和全部下播列表中的消息全部加入到公屏中
            val chatApi = CoreApiManager.getInstance()
                .getApi<IChannelChatApi?>(IChannelChatApi::class.java) as IChannelChatApi
            chatApi.addChannelMessages(
                needToChatMsg
            )
        }
        // Runs even when every message went to chat and nothing was queued.
        taskQueue.setTimeout(60000)
        postTicketListUpdateEvent(true)
        // Scans the whole ticketList, not just the new tickets, so earlier tickets whose room info
        // is still missing are queried again.
        queryElvoDexLorleNoInfoIfNeed(needTeam, ticketList)
        Logger.i(
            TAG,
            "addChTicketToNormalQueen done current size = ${ticketList.size}"
        )
    }

    private fun queryElvoDexLorleNoInfoIfNeed(
        needTeam: Int,
        ticketList: MutableList<ElvoDexChannelTicketInfo>
    ) {
        val batchList = ArrayList<ElvoDexChannelTicketInfo>()
        ticketList.forEach {
            // Tickets with both sid and ssid 0 look up key "0".
            val lorleNoInfo = getCacheElvoDexLorlenoInfo(it.sid,  it.ssid)
            if (lorleNoInfo == null) {
                batchList.add(it)
            }
        }
        if (!StringUtils2.isListEmpty(batchList)) {
            batchQueryElvoDexLorleNoInfo(batchList, needTeam)
        }
    }

    /**
     * 新增频道消息（用于抓马房卡片等场景）
     */
    private fun addChannelTicketMsgToQueue(channelMsgList: List<ChannelMessage>) {
        Logger.i(
            TAG,
            "addChannelTicketMsgToQueen msgCount = ${channelMsgList.size}"
        )
        // Only the display type is used here; the ready flag and template were already checked by
        // every caller.
        val current = isChannelBaseInfoReady()
        // PC rooms use cap 100, needTeam 1 and the current-channel filter; other display types use
        // cap 30, needTeam 0 and only the type-126 filter.
        if (current.third == RoomDisplayType.PC) {
            // 如果开黑数据还没回来，先缓存
            val cacheAllLorleNoRoomInfo = getCacheAllLorleNoRoomInfo()
            if (cacheAllLorleNoRoomInfo != null) {
                addTicketsToQueue(
                    channelMsgList,
                    100,
                    1,
                    true
                )
            } else {
                // Replayed by queryAllLorleNoRoomInfo once the all-room response arrives, and
                // dropped on leaving the channel.
                deferredChannelMsgs.addAll(channelMsgList)
            }
        } else {
            // Non-PC rooms do not need the all-room response, so their messages are never
            // deferred.
            addTicketsToQueue(
                channelMsgList,
                30,
                0,
                false)
        }
    }

    /**
     * 转换频道消息为 ElvoDexChannelTicketInfo
     */
    private fun convertToTicketInfo(channelMsg: ChannelMessage): ElvoDexChannelTicketInfo {
        // Also changes the message itself: a missing nickname is filled from the cached user info,
        // or a preload is started and the ticket keeps the empty nickname.
        Logger.i(
            TAG,
            "convertChannelMessageToElvoDexChannelTicketInfo origin msg = ${channelMsg.text}"
        )
        // 消息
        var originMsg = channelMsg.text
        // 判断是否是富文本消息
        if (RichTextParser2.isRichTextMessage(channelMsg.text)) {
            // Rich text is reduced to plain text; text that UndefinedMessageFilter matches is
            // replaced by the localized not-supported string.
            val parseRichText = RichTextParser2.parseRichText(channelMsg.text)
            val plainText: String = parseRichText.plainText
            if (UndefinedMessageFilter.match(plainText)) {
                originMsg = AppContextHolder.getInstance().getAppContext()
                    .getString(R.string.channel_not_support_msg_style)
            } else {
                originMsg = parseRichText.plainText
            }
        }
        // The first span found in the text supplies the ticket's room ids; with no spans both stay
        // 0, and such tickets are then rejected by the current-channel filter unless topSid is
        // also 0.
        val parseSpans = RichTextParser.parseSpans(originMsg)
        val firstSid: Long = if (!StringUtils2.isListEmpty(parseSpans)
        ) parseSpans[0].sid else 0L
        val firstSsid: Long = if (!StringUtils2.isListEmpty(parseSpans)
        ) parseSpans[0].ssid else 0L
        // The displayed text has the rich-text patterns removed after the room ids were read from
        // it.
        val replaceMsg: String =
            ChannelTicketManager.replaceRichTextPattern(originMsg, "")
        val userInfoService = DartsApi.getDartsNullable(UserInfoService::class.java)
        if (StringUtils2.isStringEmpty(channelMsg.nickname)) {
            val userInfo = userInfoService?.getCacheUserInfo(channelMsg.uid)
            if (userInfo != null) {
                channelMsg.nickname = userInfo.nick
            } else {
                userInfoService?.preloadUserInfo(channelMsg.uid)
            }
        }
        // Stamped with elapsedRealtime, a monotonic clock, not wall time.
        val result = ElvoDexChannelTicketInfo(
            firstSid,
            firstSsid,
            SystemClock.elapsedRealtime(),
            channelMsg.uid,
            channelMsg.nickname,
            replaceMsg
        )
        Logger.i(
            TAG,
            "convertChannelMessageToElvoDexChannelTicketInfo result = $result"
        )
        return result
    }

    /**
     * 查询全部开黑房间信息
     */
    override fun queryAllLorleNoRoomInfo(): Observable<AllLorleNoRoomRsp> {
        // The map body runs on the single scheduler, so it writes cacheAllLorleNoRoomRsp and
        // allRoomSsids off the main thread; the deferred-message replay is posted back to the main
        // thread.
        return DartsApi.getDartsNullable(ILorleNoPluginCore::class.java)
            .queryAllLorleNoRoomInfo().subscribeOn(Schedulers.single())
            .map {
                Logger.i(
                    TAG,
                    "queryAllLorleNoRoomInfo result = $it"
                )
                // Read before the overwrite so the ssid set and room batch are built only for the
                // first response of the session; any response is cached, whatever its isSuccess.
                val notReceive = cacheAllLorleNoRoomRsp == null
                cacheAllLorleNoRoomRsp = it
                // A response that is a failure or has no seconds still counts as received, and a
                // later response then sees notReceive false.
                it.takeIf {
                    it.isSuccess
                            && !StringUtils2.isListEmpty(it.data?.seconds)
                            && notReceive
                }?.apply {
                    val ticketElvoDexList =
                        ArrayList<ElvoDexChannelTicketInfo>()
                    // All ssids are recorded, but only the first 50 rooms are queried. Example:
                    // 120 entries put 120 ssids in allRoomSsids and 50 tickets in the batch.
                    data.seconds.forEach {
                        allRoomSsids.add(it.ssid)
                        if (ticketElvoDexList.size < 50) {
                            ticketElvoDexList.add(
                                ElvoDexChannelTicketInfo(
                                    it.sid,
                                    it.ssid,
                                    0,
                                    0,
                                    "",
                                    ""
                                )
                            )
                        }
                    }
                    // These placeholder tickets carry only sid and ssid; the batch exists to fill
                    // roomInfoCache, and sender data comes from the query result.
                    batchQueryElvoDexLorleNoInfo(ticketElvoDexList, 1)
                }
                // 处理开黑数据返回前暂存的消息
                YYTaskExecutor.postToMainThread {
                    if (!StringUtils2.isListEmpty(
                            deferredChannelMsgs
                        )
                    ) {
                        addChannelTicketMsgToQueue(deferredChannelMsgs)
                    }
                    deferredChannelMsgs.clear()
                }
                return@map it
            }
    }

    private fun queryHistoryTicketList() {
        // The ids are read before the request so the response can be checked against the channel
        // in effect when it returns.
        val sid = ServiceLocator.getService(ChannelInfoProvider::class.java).getCurrentTopSid()
        val ssid = ServiceLocator.getService(ChannelInfoProvider::class.java).getCurrentSubSid()
        Logger.i(TAG, "queryHistoryTicketList sid = $sid, ssid = $ssid")
        DartsApi.getDartsNullable(ILorleNoPluginCore::class.java)
            .queryHistoryTicketList(sid, ssid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // This subscription is not added to disposables, so leaving the channel does
                    // not cancel it; the id comparison below is what drops a late response.
                    it.takeIf { it.isSuccess && !StringUtils2.isListEmpty(it.data) }
                        ?.apply {
                            val currentTopSid =
                                ServiceLocator.getService(ChannelInfoProvider::class.java).getCurrentTopSid()
                            val currentSubSid =
                                ServiceLocator.getService(ChannelInfoProvider::class.java).getCurrentSubSid()
                            // 判断当前sid和ssid是否发生变化
                            if (sid != currentTopSid || ssid != currentSubSid) {
                                return@apply
                            }
                            // Each history item updates roomInfoCache with the same merge rule as
                            // handleBatchQueryResult and is then replayed as a live type-1
                            // message.
                            data!!.forEach {
                                it.run {
                                    val cacheKey =
                                        if (this.ssid != 0L) this.ssid.toString() else this.sid.toString()
                                    val cacheInfo = roomInfoCache.get(cacheKey)
                                    // 系统消息可能没有真实用户信息，因此需要从缓存中获取
                                    if (cacheInfo != null && this.sendUid == 0L && cacheInfo.sendUid != 0L) {
                                        this.sendUid = cacheInfo.sendUid
                                        this.sendAvatar = cacheInfo.sendAvatar
                                        this.tags = cacheInfo.tags
                                        this.msg = cacheInfo.msg
                                    }
                                    roomInfoCache.put(cacheKey, this)
                                    // Built from the cached entry after merging, so uid and text
                                    // may come from an earlier entry for the same room.
                                    val msg = ChannelMessage()
                                    msg.type = 1
                                    msg.uid = this.sendUid
                                    msg.sid = this.sid
                                    msg.subSid = this.ssid
                                    msg.text = this.msg
                                    msg.timeStamp = System.currentTimeMillis()
                                    // Passed as non-history so that in PC rooms on the basic or
                                    // express templates the item becomes a ticket instead of being
                                    // dropped as PC history.
                                    receiveChannelMessage(msg, false)
                                }
                            }
                        }
                },
                {
                    Logger.e(
                        TAG,
                        "queryHistoryTicketList onError",
                        it,
                        arrayOf<Any?>()
                    )
                })
    }

    /**
     * 条件满足时初始化开黑数据请求
     */
    private fun initLorleNoDataReqIfNeed() {
        // All four conditions must hold; compareAndSet is last so the flag is only claimed when
        // the channel really qualifies, leaving later events free to retry.
        var current = isChannelBaseInfoReady()
        if (current.first
            && (current.second == DreamerTemplate.TEMPLATE_BASIC.tpl
                    || current.second == DreamerTemplate.TEMPLATE_EXPRESS.tpl)
            && current.third == RoomDisplayType.PC
            && initialized.compareAndSet(false, true)
        ) {
            startQueryAllRoomList()
            queryHistoryTicketList()
        }
    }

    /**
     * 频道基础信息（模板id、房间展示类型）是否已就绪
     */
    private fun isChannelBaseInfoReady(): Triple<Boolean, String?, RoomDisplayType?> {
        // Template id comes from the current channel info and display type from ITemplateManager,
        // and the two can become available through different events.
        val channelInfo = ChannelApi.Factory.get().getCurrentChannelInfo()
        var currentTemplateId: String? = channelInfo?.templateid
        val manager = DartsApi.getDartsNullable(ITemplateManager::class.java)
        val roomDisplayType = manager.roomDisplayType
        // Ready means a non-empty template id and a non-null display type; the Triple also returns
        // both values so callers avoid fetching them again.
        val result =
            !StringUtils2.isStringEmpty(
                currentTemplateId
            ) && roomDisplayType != null
        Logger.d(
            TAG,
            "isChannelBaseInfoReady currentTemplateId = $currentTemplateId, roomDisplayType = $roomDisplayType, isReady = $result"
        )
        return Triple(result, currentTemplateId, roomDisplayType)
    }


    /**
     * 发送频道抓马数据更新通知
     */
    private fun postTicketListUpdateEvent(isNewMsg: Boolean) {
        // A copy is posted so listeners do not share the mutable ticketList.
        val copyTicketList = ArrayList<ElvoDexChannelTicketInfo>()
        copyTicketList.addAll(ticketList)
        EventBus.getDefault().post(
            TicketListUpdateEvent(copyTicketList, isNewMsg)
        )
    }

    private fun processCacheMsgIfNeed() {
        val current = isChannelBaseInfoReady()
        // Does nothing until ready, leaving the pending lists intact for the next event.
        if (current.first && (!StringUtils2.isListEmpty(pendingChannelMsgs)
                    || !StringUtils2.isListEmpty(pendingHistoryMsgs))
        ) {
            // On basic or express templates the same routing as receiveChannelMessage applies to
            // the buffered lists.
            if (DreamerTemplate.TEMPLATE_BASIC.tpl == current.second || DreamerTemplate.TEMPLATE_EXPRESS.tpl == current.second) {
                // In PC rooms buffered history is never sent anywhere and is removed by the clear
                // below, just as live PC history is dropped.
                if (current.third != RoomDisplayType.PC) {
                    // 历史消息直接添加到公屏
                    val chatApi = CoreApiManager.getInstance()
                        .getApi<IChannelChatApi?>(IChannelChatApi::class.java) as IChannelChatApi
                    chatApi.addChannelMessages(pendingHistoryMsgs)
                }
                // Passing pendingChannelMsgs to the ticket path and clearing it afterwards keeps
                // the messages: the deferral copies elements with addAll, and addTicketsToQueue
                // finishes with the list before returning.
                if (current.third == RoomDisplayType.PC_SKILL
                    || current.third == RoomDisplayType.PC_MINI_GAME
                    || current.third == RoomDisplayType.PC_KTV
                ) {
                    val chatApi = CoreApiManager.getInstance()
                        .getApi<IChannelChatApi>(IChannelChatApi::class.java) as IChannelChatApi
                    chatApi.addChannelMessages(pendingChannelMsgs)
                } else {
                    // 发送房间卡片
                    addChannelTicketMsgToQueue(pendingChannelMsgs)
                    // 不在加入到公屏中
                }
            } else {
                // 其它模板
                val chatApi = CoreApiManager.getInstance()
                    .getApi<IChannelChatApi>(IChannelChatApi::class.java) as IChannelChatApi
                chatApi.addChannelMessages(pendingChannelMsgs)
                val chatApi2 = CoreApiManager.getInstance()
                    .getApi<IChannelChatApi>(IChannelChatApi::class.java) as IChannelChatApi
                chatApi2.addChannelMessages(pendingHistoryMsgs)
            }
            // Both lists are cleared whichever branch ran, so no message is processed twice.
            pendingChannelMsgs.clear()
            pendingHistoryMsgs.clear()
        }
    }

    /**
     * 开始查询开黑房间列表
     */
    private fun queryAllRoomList() {
        // Skipped when not in a channel; a retry scheduled after leaving therefore sends no
        // request.
        if (ServiceLocator.getService(ChannelInfoProvider::class.java).getChannelState() == ChannelState.In_Channel) {
            disposables.add(
                queryAllLorleNoRoomInfo().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { this@PcChannelAirTicketCoreImpl.onQueryAllRoomSuccess(it) },
                        { this@PcChannelAirTicketCoreImpl.onQueryAllRoomError(it) })
            )

        }
    }


    /**
     * 加入频道成功后调用
     */
    @BusEvent(scheduler = 3)
    fun onJoinChannelSuccess(args: JoinChannelEvent) {
        Logger.i(TAG, "onJoinChannelSuccess currentTemplateId = ${isChannelBaseInfoReady().second}")
        Logger.i(TAG, "onJoinChannelSuccess info = ${args.channelInfo}")
        // Stored for the current-channel filter in addTicketsToQueue.
        topASid = args.channelInfo.topASid
        topSid = args.channelInfo.topSid
        roomInfoCache.trimToSize(200)
        initLorleNoDataReqIfNeed()
    }

    /**
     * 离开频道时调用
     */
    @BusEvent(scheduler = 3)
    fun onLeaveChannel(args: LeaveChannelEvent) {
        Logger.i(TAG, "leaveCurrentChannel topSid = ${args.channelInfo.topSid} subSid= ${args.channelInfo.subSid}")
        // 离开频道时清理状态
        deferredChannelMsgs.clear()
        // Everything tied to the old channel is dropped so tickets and messages from it cannot
        // appear in the next one.
        pendingChannelMsgs.clear()
        pendingHistoryMsgs.clear()
        ticketList.clear()
        taskQueue.clear()
        // Trims the cache to at most one entry instead of emptying it; LruCache keeps the most
        // recently used entry.
        roomInfoCache.trimToSize(1)
        cacheAllLorleNoRoomRsp = null
        allRoomSsids.clear()
        // Lets the next join or template event start the all-room and history queries again.
        initialized.set(false)
        // Disposing stops pending batch and all-room results; the list is then cleared so later
        // subscriptions start from an empty list.
        for (disposable in disposables) {
            if (!disposable.isDisposed) {
                disposable.dispose()
            }
        }

        disposables.clear()
    }


    private fun onQueryAllRoomSuccess(it: AllLorleNoRoomRsp?) {
        Logger.i(TAG, "onJoinChannelSuccess queryAllLorleNoRoomInfo success")
    }

    private fun onQueryAllRoomError(throwable: Throwable) {
        Logger.e(
            TAG,
            "onJoinChannelSuccess queryAllLorleNoRoomInfo onError",
            throwable,
            arrayOf<Any?>()
        )
        // 重试机制
        if (++queryRetryCount <= 3) { // 最大重试3次
            // Each failure raises the count before the check, so failures 1 to 3 schedule a retry
            // 3000 ms later and the fourth stops, giving at most four attempts.
            YYTaskExecutor.executeDelayed({
                queryAllRoomList()
            }, 3000)
        }
    }

    @BusEvent(scheduler = 2)
    fun onNewRoomInfoRespChange(args: RoomInfoChange) {
        // 如果roomInfoResp信息更新了，则重新拉开黑列表
        Logger.i(TAG, "onNewRoomInfoRespChangeEvent")
        // The display type passed here is only logged; the work is re-running initialization and
        // flushing buffered messages.
        updateRoomDisplayType(DartsApi.getDartsNullable(ITemplateManager::class.java)?.roomDisplayType)
    }

    @BusEvent(scheduler = 2)
    fun onTemplateIdUpdate(args: TemplateIdUpdateEvent) {
        Logger.i(TAG, "onTemplateIdUpdateEvent newTemplateId = ${args.templateId}")
        // Either event may be the last piece that makes the base info ready, so both handlers run
        // the same two steps.
        initLorleNoDataReqIfNeed()
        processCacheMsgIfNeed()
    }

}
