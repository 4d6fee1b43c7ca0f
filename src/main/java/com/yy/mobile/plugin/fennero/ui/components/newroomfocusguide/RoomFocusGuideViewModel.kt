/*
 * Decides whether to show a room follow guide some seconds after the user joins a channel, and
 * otherwise hands off to the fast input guide of GuideViewModel. Bus events drive it. Joining
 * starts a delayed trigger. The trigger checks a per-user daily counter kept in MMKV. It then
 * picks a target by room template: a contracted seat user for the first branch, or the anchor from
 * AnchorControl for love rooms. Results go to the UI through guideFlow, updateButtonStyle and
 * closeGuide. chInfoKeys limits the trigger to once per channel key for the life of the view
 * model, and stopTrigger cancels pending work whenever the user leaves or changes channel.
 */
package com.yy.mobile.plugin.fennero.ui.components.newroomfocusguide

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import anchor.AnchorControl
import app.channel.admin.KeyboardState
import app.channel.room.RoomController
import app.room.event.FocusRoomStatusHolder
import app.seat.RoomSeatManager
import collect.CollectRoomChangedEvent
import channel.JoinChannelEvent
import channel.SubChannelChangeEvent
import channel.LeaveChannelEvent
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.http.HttpServiceFactory
import com.yy.common.util.DateUtils
import com.yy.dreamer.mmkv.CommonKVStore
import com.yy.mobile.EventBus as AppBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lifecycle.FragmentViewModels
import com.yy.mobile.lifecycle.RxAndroidViewModel
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.room.UserContractApi
import com.yy.mobile.plugin.fennero.core.utils.ChannelUrlProvider
import com.yy.mobile.plugin.fennero.ui.api.RoomFocusGuideShowArgs
import com.yy.mobile.plugin.fennero.ui.components.channelchat.emotions.GuideViewModel
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.garvato.core.channel.ChannelState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import minigame.chat.EmptyMarker
import user.ChannelInfoProvider

/**
 * Binds to the event bus and starts the trigger from its init block, so a view model created while
 * already in a channel begins the timer at once.
 */
class RoomFocusGuideViewModel(application: Application) : RxAndroidViewModel(application), EventCompat {

    /**
     * Holds "topSid_subSid" keys whose trigger has already started. A null list counts as "already
     * shown" in startTrigger, which then never fires.
     */
    private var chInfoKeys: ArrayList<String>? = ArrayList()

    /**
     * Needed only by showFastInputGuide to reach GuideViewModel; it is set to null in onCleared,
     * after which the fallback does nothing.
     */
    var owner: Fragment? = null

    /**
     * Written by loveRoomShowGuideCheck or by the contract response before realShowGuide runs, so
     * it holds the uid the guide was last prepared for.
     */
    var anchorUid = 0L

    /**
     * Reset on each channel join and set when the keyboard state reports show; together with the
     * focus state it picks the button style.
     */
    var hasShowEmojiPanel = false

    /**
     * Once set, realShowGuide and showFastInputGuide bail out and drop the current channel key, so
     * a later join of that channel may trigger again.
     */
    var hasClickEmotionMsg = false

    /**
     * triggerJob covers the delay, and realShowJob covers the show itself; stopTrigger cancels
     * both and disposes the contract request.
     */
    private var triggerJob: Job? = null
    private var realShowJob: Job? = null
    private var contractDisposable: Disposable? = null

    /**
     * Login state captured at the moment the guide was emitted; leaveCurrentChannel compares it
     * with the current state.
     */
    private var guideShowIsLogin = false

    var isGuideShow = false

    /**
     * 0 means not focused and no panel, 1 means panel only, 2 means focused only, 3 means both. It
     * keeps its previous value when no template branch in updateButtonStyle matches.
     */
    var mButtonStyle = 0 // 默认样式

    private var eventBinder: EventBinder? = null

    /**
     * Runs before the properties declared below it are initialised, but startTrigger only reaches
     * the flows after its delay.
     */
    init {
        onEventBind()
    }

    var anchorAvatar = ""

    /**
     * Logged-out users map to Long.MAX_VALUE, so all logged-out sessions share one daily counter.
     */
    private val loginUserUid: Long
        get() = if (LoginHelper.isLogin()) LoginHelper.getUid() else Long.MAX_VALUE

    /**
     * 获取记录是否弹出过引导的频道key
     * */
    private val chInfoKey: String
        get() = DartsApi.getDartsNullable(ChannelInfoProvider::class.java).let {
            "${it?.currentTopSid}_${it?.currentSubSid}"
        }

    /**
     * 获取引导今天展示的次数
     */
    private val guideTodayShowCount: Int
        get(){
            // Because the key includes DateUtils.formatDay of now, each new day reads a fresh key
            // and starts from 0.
            val key = "${KEY_GUIDE_SHOW_COUNT}_${loginUserUid}_${DateUtils.formatDay(System.currentTimeMillis())}"
            val count = CommonKVStore.instance.mmkv().getInt(key, 0)
            Logger.i(TAG, "getGuideTodayShowCount: $count")
            return count
        }

    /**
     * Runs on viewModelScope and rechecks both the emotion flag and the daily limit, because it
     * may be reached after an asynchronous contract request.
     */
    private fun realShowGuide() {
        realShowJob = viewModelScope.launch {
            if (hasClickEmotionMsg) {
                Logger.i(TAG, "已经发送过公屏了")
                val chInfoKey = chInfoKey
                // Dropping the key lets a later startTrigger in this same channel run again.
                if (chInfoKeys?.contains(chInfoKey) == true) {
                    Logger.i(TAG, "remove chInfoKey = $chInfoKey")
                    chInfoKeys?.remove(chInfoKey)
                }
                return@launch
            }
            // 判断今天是否已经展示过
            if (guideTodayShowCount >= RoomFocusGuideConfigCenter.config.count ) {
                Logger.i(TAG, "今天已经展示过房间引导")
                return@launch
            }
            // Order matters here: style first, then the counter increment, then the guideFlow
            // emission, and finally the login snapshot.
            Logger.i(TAG, "room focus guide trigger")
            // 需要在自增前更新button样式
            updateButtonStyle()
            // With a config count of 2 and a stored count of 1, this writes 2, and later checks
            // that day stop at the limit.
            addGuideTodayShowCount()
            guideFlow.emit(true)
            // 记录是否弹出时是否登录
            guideShowIsLogin = LoginHelper.isLogin()
            Logger.i(TAG, "guideShowIsLogin = $guideShowIsLogin")
            // A second emission of the style, after the login snapshot; updateButtonStyle has
            // already launched one.
            updateButtonStyle.emit(mButtonStyle)
        }
    }

    /**
     * Fallback for every case in which the follow guide is not shown; it applies the same
     * emotion-flag check as realShowGuide.
     */
    private fun showFastInputGuide() {
        Logger.i(TAG, "showFastInputGuide")
        if (hasClickEmotionMsg) {
            Logger.i(TAG, "showFastInputGuide 已经发送过公屏了")
            val chInfoKey = chInfoKey
            if (chInfoKeys?.contains(chInfoKey) == true) {
                Logger.i(TAG, "remove chInfoKey = $chInfoKey")
                chInfoKeys?.remove(chInfoKey)
            }
            return
        }
        // Fetches the GuideViewModel scoped to the owner fragment and lets it decide on its own
        // guide.
        owner?.let { owner->
            val viewModel = FragmentViewModels.of(owner).get(GuideViewModel::class.java)
            viewModel.checkShowGuide()
        }
    }

    /**
     * Acts only while ChannelState is In_Channel, and sets up the single delayed check per channel
     * key.
     */
    private fun startTrigger() {
        if (ChannelApi.Factory.get().channelState == ChannelState.In_Channel) {
            val topSid = DartsApi.getDartsNullable(ChannelInfoProvider::class.java)?.currentTopSid ?: 0L
            val subSid = DartsApi.getDartsNullable(ChannelInfoProvider::class.java)?.currentSubSid ?: 0L
            // If both ids are 0, there is no channel to key on. A zero in only one of them still
            // passes.
            if (topSid == 0L && subSid == 0L) {
                Logger.w(TAG, "startTrigger topSid subSid == 0")
                return
            }
            val chInfoKey = "${topSid}_${subSid}"
            Logger.i(TAG, "startTrigger chInfoKey = $chInfoKey")
            // 如果已经在当前频道展示过了
            if (chInfoKeys?.contains(chInfoKey) != false) {
                // Also reached when chInfoKeys is null, because contains then yields null, which
                // is not false.
                Logger.i(TAG, "startTrigger showed")
                return
            }
            // The key is recorded before the delay, so leaving and rejoining during the wait does
            // not start a second timer for this channel.
            chInfoKeys?.add(chInfoKey)
            triggerJob = viewModelScope.launch {
                val delaySec = RoomFocusGuideConfigCenter.config.delay
                Logger.i(TAG, "startTrigger: room focus guide start timer $delaySec")
                // Converts the configured delay from seconds to milliseconds; for example, a
                // config delay of 5 waits 5000 ms before the check.
                delay(delaySec * 1000L)
                // 触发展示房间引导的操作(UI上展示)
                checkGuideTriggerCondition()
            }
        }
    }

    /**
     * Called on sub-channel change, on leave and on unbind. A null job is skipped, and an already
     * cancelled one is left alone.
     */
    private fun stopTrigger() {
        Logger.i(TAG, "stopTrigger")
        triggerJob.let {
            if (it?.isCancelled == false) {
                it.cancel("cancel job1")
            }
        }
        realShowJob.let {
            if (it?.isCancelled == false) {
                it.cancel("cancel job2")
            }
        }
        contractDisposable?.dispose()
    }

    /**
     * Recomputes mButtonStyle from the template, the focus state and hasShowEmojiPanel. In the
     * matching branches, an open chat panel also closes the guide.
     */
    private fun updateButtonStyle() {
        Logger.i(TAG, "updateButtonStyle hasShowEmojiPanel = $hasShowEmojiPanel")
        val iTemplateManager = DartsApi.getDartsNullable(ITemplateManager::class.java)
        if (iTemplateManager != null) {
            if (iTemplateManager.isElvoDex() || iTemplateManager.isSyroVioRoom()) {
                if (iTemplateManager.isZensaTra() || iTemplateManager.isMiniGameRoom() || iTemplateManager.isKtvRoom()) {
                    // 是游戏直播间
                    val roomController = DartsApi.getDartsNullable(RoomController::class.java)
                    val isFocus = roomController?.isFocusRoom() ?: false
                    Logger.i(TAG, "updateButtonStyle voice room focus = $isFocus")
                    if (!hasShowEmojiPanel) {
                        // For example, a focused room with no panel opened gives 2; once the panel
                        // opens, the else branch gives 3.
                        mButtonStyle = if (isFocus) 2 else 0
                    }else {
                        mButtonStyle = if (isFocus) 3 else 1
                        //弹聊天面板了，关闭guide
                        viewModelScope.launch {
                            closeGuide.emit(true)
                        }
                    }
                }
            }else if (iTemplateManager.isLoveRoom()) {
                val anchorControl = DartsApi.getDartsNullable(AnchorControl::class.java)
                val isFocusAnchor = anchorControl?.loveRoomShowGuideCheck()?.first ?: false
                Logger.i(TAG, "updateButtonStyle love room focus = $isFocusAnchor")
                if (!hasShowEmojiPanel) {
                    mButtonStyle = if (isFocusAnchor) 2 else 0
                } else {
                    mButtonStyle = if (isFocusAnchor) 3 else 1
                    //弹聊天面板了，关闭guide
                    viewModelScope.launch {
                        closeGuide.emit(true)
                    }
                }
            }
        }
        // Emits even when no branch matched, which repeats the existing style.
        viewModelScope.launch {
            updateButtonStyle.emit(mButtonStyle)
        }
    }


    /**
     * 添加引导展示的次数
     */
    private fun addGuideTodayShowCount() {
        // A read-then-write on the same key as guideTodayShowCount, so both must keep building the
        // key the same way.
        val key = "${KEY_GUIDE_SHOW_COUNT}_${loginUserUid}_${DateUtils.formatDay(System.currentTimeMillis())}"
        val count = CommonKVStore.instance.mmkv().getInt(key, 0)
        CommonKVStore.instance.mmkv().putInt(key, count + 1)
    }

    /**
     * Entry point after the delay. Only the first template branch and love rooms may reach
     * realShowGuide; every other path, including a reached daily limit or a missing
     * ITemplateManager, ends in showFastInputGuide.
     */
    private fun checkGuideTriggerCondition() {
        if (guideTodayShowCount < RoomFocusGuideConfigCenter.config.count) {
            Logger.i(TAG, "今天还未展示过房间关注引导")
            val iTemplateManager = DartsApi.getDartsNullable(ITemplateManager::class.java)
            if (iTemplateManager != null) {
                if (iTemplateManager.isElvoDex() || iTemplateManager.isSyroVioRoom()) {
                    if (iTemplateManager.isZensaTra() || iTemplateManager.isMiniGameRoom() || iTemplateManager.isKtvRoom()) {
                        // 是游戏直播间
                        lantaRenShowGuideCheck()
                        return
                    } else {
                        Logger.i(TAG, "not skill room")
                    }
                } else if (iTemplateManager.isLoveRoom()) {
                    // 是恋爱直播间
                    loveRoomShowGuideCheck()
                    return

                }else {
                    Logger.i(TAG, "other room")
                }
            }
        }else {
            Logger.i(TAG, "今天已经展示过房间关注引导")
        }
        // 触发常规的业务逻辑
        showFastInputGuide()
    }

    /**
     * 恋爱房间决定展示引导逻辑
     */
    private fun loveRoomShowGuideCheck() {
        // Uses the triple from AnchorControl: first is the focus flag, second the anchor uid, and
        // third the avatar.
        val anchorControl = DartsApi.getDartsNullable(AnchorControl::class.java)
        val loveRoomShowGuideCheck = anchorControl?.loveRoomShowGuideCheck()
        val isFocusAnchor = loveRoomShowGuideCheck?.first ?: false
        if (hasShowEmojiPanel && isFocusAnchor) {
            Logger.i(TAG, "loveRoomShowGuideCheck 已经打开过聊天面板 且 关注了房间")
        } else {
            // A missing result leaves anchorUid at 0, which fails the check below and falls back.
            anchorUid = loveRoomShowGuideCheck?.second?.toLong() ?: 0L
            anchorAvatar = loveRoomShowGuideCheck?.third ?: ""
            Logger.i(TAG, "loveRoomShowGuideCheck anchorUid = $anchorUid, anchorAvatar = $anchorAvatar")
            // Skips the guide when the anchor is the logged-in user; a focused anchor with no
            // panel opened still gets the guide.
            if (anchorUid > 0 && LoginHelper.getUid() != anchorUid) {
                realShowGuide()
                return
            }
        }
        showFastInputGuide()
    }

    /**
     * 语音房间决定展示引导逻辑
     */
    private fun lantaRenShowGuideCheck() {
        // Skips the guide when the panel was opened and the room is already focused. Otherwise it
        // collects the occupied seats and asks the server which of them are contracted.
        val iZensaTraCore = DartsApi.getDartsNullable(RoomSeatManager::class.java)
        val isFocusRoom = DartsApi.getDartsNullable(RoomController::class.java)?.isFocusRoom() ?: false
        // 如果点击了键盘&&关注了房间就也不弹
        if (hasShowEmojiPanel && isFocusRoom) {
            Logger.i(TAG, "hasShowEmojiPanel && hasFocusRoom")
            showFastInputGuide()
            return
        }
        if (iZensaTraCore == null) {
            Logger.i(TAG, "iZensaTraCore == null")
            showFastInputGuide()
            return
        }
        val cacheSeatListInfo = iZensaTraCore.cacheSeatListInfo
        val seatUidList = ArrayList<Long>()
        // 保存下头像地址
        val avatarMap = HashMap<Long, String?>()
        // Reads seat positions 0 through 8 and keeps only those with a uid above 0, recording each
        // avatar by uid.
        for (i in 0..8) {
            val seatUser = cacheSeatListInfo[i]
            if (seatUser?.uid ?: 0L > 0) {
                seatUidList.add(seatUser?.uid ?: 0L)
                avatarMap[seatUser?.uid ?: 0] = seatUser?.getUserAvatar()
            }
        }
        Logger.i(TAG, "seatUidList = $seatUidList")
        if (StringUtils2.isEmpty(seatUidList)) {
            Logger.i(TAG, "seatUidList is empty")
            showFastInputGuide()
            return
        }
        val userContractApi = HttpServiceFactory.getInstance()
            .getService(ChannelUrlProvider.appUrl(), UserContractApi::class.java)
        // Sends the uids joined by commas, for example [101, 205] as "101,205", with the current
        // top and sub sid. The disposable is kept so stopTrigger can cancel it.
        contractDisposable = userContractApi?.getUserContractRoomInfo(seatUidList.joinToString(","),
            DartsApi.getDartsNullable(ChannelInfoProvider::class.java)?.currentTopSid ?: 0L,
            DartsApi.getDartsNullable(ChannelInfoProvider::class.java)?.currentSubSid ?: 0L
        )
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({

                Logger.i(TAG, "${"getUserContractRoomInfo"} on result = $it")
                if (it.isSuccess && !it.data.isNullOrEmpty()) {
                    var hasContractAnchor = false
                    // Maps uid to contract flag; if a uid appears twice, the last entry wins.
                    val anchorContractMap = it.data!!.associate { info -> info.uid to info.contract }
                    // Walks in seat order, so the first contracted seat wins. With seats [101,
                    // 205], only 205 contracted and a login uid of 300, the guide targets 205.
                    for (uid in seatUidList) {
                        if (anchorContractMap[uid] == true) {
                            anchorUid = uid
                            anchorAvatar = avatarMap[uid] ?: ""
                            if (anchorUid > 0 && LoginHelper.getUid() != anchorUid) {
                                realShowGuide()
                                hasContractAnchor = true
                            }
                            // Stops at the first contracted seat even when that seat is the
                            // logged-in user; in that case hasContractAnchor stays false and the
                            // fast input guide runs.
                            break
                        }
                    }
                    if (!hasContractAnchor) {
                        Logger.w(TAG, "no contract anchor")
                        showFastInputGuide()
                    }
                } else {
                    Logger.w(TAG, "${"getUserContractRoomInfo"} data is empty")
                    showFastInputGuide()
                }
            }, {
                Logger.e(TAG, "${"getUserContractRoomInfo"} on error", it)
                showFastInputGuide()
            })
    }

    /**
     *   关注房间
     */
    fun focusRoom() {
        // Love rooms, when the user is not the room manager, follow the anchor through
        // AnchorControl; everything else follows the room through RoomController. Only success
        // closes the guide, while failures are just logged.
        Logger.i(TAG, "focusRoom called")
        val iTemplateManager = DartsApi.getDartsNullable(ITemplateManager::class.java)
        if (iTemplateManager != null) {
            val isRoomMgr = DartsApi.getDartsNullable(RoomController::class.java)?.getCachedRoomDetailInfo()?.roomMgr ?: false
            if (iTemplateManager.isLoveRoom() && !isRoomMgr) {
                val anchorControl = DartsApi.getDartsNullable(AnchorControl::class.java)
                anchorControl?.focusAnchor({
                    Logger.i(TAG, "love room focus anchor success")
                    viewModelScope.launch {
                        closeGuide.emit(true)
                    }
                }, {
                    Logger.e(TAG, "love room focus anchor on error", it)
                })
            }else {
                val roomController = DartsApi.getDartsNullable(RoomController::class.java)
                roomController?.focusRoom(
                    true,
                    onSuccess = {
                        Logger.i(TAG, "voice room focus anchor success")
                        viewModelScope.launch {
                            closeGuide.emit(true)
                        }
                }, onFailure = {
                        Logger.e(TAG, "voice room focus anchor on error", it)
                    })
            }
        }
    }



    /**
     * data flow
     */
    var guideFlow = MutableSharedFlow<Boolean>(replay = 1)

    /**
     * Both guideFlow and this flow replay their latest value to new collectors. closeGuide has no
     * replay, so a close emitted while nobody collects is lost.
     */
    var updateButtonStyle = MutableSharedFlow<Int>(replay = 1)

    var closeGuide = MutableSharedFlow<Boolean>()

    /**
     * 事件订阅
     */

    @BusEvent
    fun onDreamerChangeSubChannelBeforeEvent(args: SubChannelChangeEvent) {
        // Clears the flag so the emotion check starts fresh, and closes any visible guide before
        // the channel changes.
        Logger.i(TAG, "onDreamerChangeSubChannelBeforeEvent")
        stopTrigger()
        hasClickEmotionMsg = false
        viewModelScope.launch {
            closeGuide.emit(true)
        }
    }

    @BusEvent
    fun onEmotionPanelShow(args: KeyboardState) {
        Logger.d(TAG, "onEmotionPanelShow ${args.show}")
        // Only a show event counts; hiding the panel never resets hasShowEmojiPanel.
        if (args.show) {
            hasShowEmojiPanel = true
            updateButtonStyle()
            viewModelScope.launch {
                updateButtonStyle.emit(mButtonStyle)
            }
        }
    }

    @BusEvent
    fun onJoinChannelSuccess(args: JoinChannelEvent) {
        Logger.d(TAG, "onJoinChannelSuccess")
        // Resets the panel flag before startTrigger, so the new channel's style starts from 0 or
        // 2.
        hasShowEmojiPanel = false
        startTrigger()
    }

    @BusEvent
    fun onLoveScribeCompereResult(args: CollectRoomChangedEvent) {
        Logger.d(TAG, "onLoveScribeCompereResult $args")
        // Both subscription and focus changes only refresh the button style and never reopen the
        // guide.
        updateButtonStyle()
    }

    @BusEvent
    fun onRoomFocusStatusEventArgs(args: FocusRoomStatusHolder) {
        Logger.d(TAG, "onRoomFocusStatusEventArgs ${args.focusRoomStatus}")
        updateButtonStyle()
    }

    // 离开房间
    @BusEvent
    fun leaveCurrentChannel(args: LeaveChannelEvent) {
        Logger.i(TAG, "leaveCurrentChannel")
        stopTrigger()
        hasClickEmotionMsg = false
        // If the guide appeared while logged out and the user is now logged in, it posts the
        // current isGuideShow after 2 s instead of closing the guide.
        if (!guideShowIsLogin && LoginHelper.isLogin()) {
            Logger.i(TAG, "从未登录到登录，忽略")
            viewModelScope.launch {
                delay(2000L)
                AppBus.getDefault().post(RoomFocusGuideShowArgs(isGuideShow))
            }
            return
        }
        viewModelScope.launch {
            closeGuide.emit(true)
        }
    }

    @BusEvent
    fun onClickEmotionSendMessageEvent(args: EmptyMarker) {
        Logger.d(TAG, "onClickEmotionSendMessageEvent")
        hasClickEmotionMsg = true
    }

    /**
     * Unbinds events, which also stops the trigger and disposes subscriptions, then forgets all
     * channel keys.
     */
    override fun onCleared() {
        super.onCleared()
        onEventUnBind()
        owner = null
        chInfoKeys?.clear()
    }

    override fun onEventBind() {
        // Creates the proxy only once, so repeated binds reuse the same binder.
        if (eventBinder == null) {
            eventBinder = RoomFocusGuideEventProxy()
        }
        eventBinder?.bindEvent(this)
        // Starting here covers a view model created after the join event has already passed.
        startTrigger()
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
        stopTrigger()
        clearDisposables()
    }

    companion object {
        private const val TAG = "RoomFocusGuideViewModel"
        private const val KEY_GUIDE_SHOW_COUNT = "key_room_focus_guide_show_count"
    }
}
