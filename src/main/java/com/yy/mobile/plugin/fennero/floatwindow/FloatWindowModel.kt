/*
 * Collects live-room state for a floating window and exposes each piece as a StateFlow: online
 * count, occupied-seat count, current speakers, cover avatar, orientation and the latest channel
 * messages. onCreate starts Rx subscriptions to EventBus events and services looked up through
 * DartsApi, and their callbacks write into the MutableStateFlow fields, usually by launching a
 * coroutine in viewScope. All subscriptions share one CompositeDisposable that onDestroy disposes.
 * The speaker list is kept in step with volume events: departed uids go through removeSpeaking,
 * new uids through addSpeaking, and updateUrl later fetches missing avatars and reports each
 * changed speaker through updateSpeaker.
 */
package com.yy.mobile.plugin.fennero.floatwindow

import app.seat.RoomSeatManager as SeatListInfoApi
import app.extinfo.SortedCountMap as OnlineNumberEvent
import app.channel.event.OnAppendChannelMessageEventArgs as ChannelMessageEvent
import app.channel.event.OnAppendMultiChannelMessageEventArgs as ChannelMessagesEvent
import speakerevent.AudioVolumeListEvent as SpeakingVolumeEvent
import profile.UpdateMyProfileEvent
import channel.ChannelService
import userinfo.UserInfoService as UserInfoApi
import audio.AudioVolumeInfo
import speaker.SpeakerInfo
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.cloudgamequeue.ZennoRioQueueState
import com.yy.core.user.bean.ZyUserInfo
import com.yy.dreamer.lanririo.biz.controller.PublicChatManager as ChatController
import com.yy.dreamer.zennorio.ZennoRioOrientationEvent
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.ugcliveroom.UgcLiveRoomApi
import com.yy.mobile.util.log.LogUtil
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
import java.util.ArrayList

/**
 * viewScope runs every coroutine that emits into the flows; onDestroy does not cancel it, so its
 * lifetime is managed by the caller.
 */
class FloatWindowModel(
    private val viewScope: CoroutineScope
) {

    // 在线人数
    private val onlineNumber = MutableStateFlow(0)
    /**
     * This is the same MutableStateFlow instance, returned from getOnlineNum typed only as
     * StateFlow, unlike speakingList, which is wrapped by asStateFlow.
     */
    private val onlineNumberFlow = onlineNumber

    // 上麦人数
    private val guestNum = MutableStateFlow(0)
    private val guestNumFlow = guestNum

    // 讲话人列表
    private val speakingList = MutableStateFlow<List<SpeakerInfo>?>(null)
    /**
     * asStateFlow gives a read-only view, so only this class can change the speaker list.
     */
    private val speakingListFlow = speakingList.asStateFlow()

    // 需要更新url的讲话人
    private val updateSpeaker = MutableStateFlow<SpeakerInfo?>(null)
    private val updateSpeakerFlow = updateSpeaker.asStateFlow()

    // 封面url
    private val coverUrl = MutableStateFlow<String?>(null)
    private val coverUrlFlow = coverUrl

    // 窗口是否是横屏
    private val landscape = MutableStateFlow(ZennoRioQueueState.landscape)
    private val landscapeFlow = landscape

    /**
     * Null until the first accepted message arrives and set back to null by onDestroy;
     * addChannelMessages caps it at 100 entries.
     */
    private val messageList = MutableStateFlow<List<ChannelMessage>?>(null)
    private val messageListFlow = messageList

    /**
     * Shared by every init method; once disposed in onDestroy, RxJava disposes any subscription
     * added to it later, so onCreate only works before onDestroy.
     */
    private val disposables = CompositeDisposable()

    /**
     * 设置房间封面头像
     */
    private fun emitCoverUrl(it: ZyUserInfo) {
        LogInjectManager.info("Inject_FloatWindowModel", "emitCoverUrl", it)
        // emit is a suspending call, so it runs in a coroutine; StateFlow drops a value equal to
        // the current one, so an unchanged avatar is not re-emitted.
        viewScope.launch {
            coverUrl.emit(it.mediumAvatar)
        }
    }

    /**
     * 房间消息OnAppendChannelMessageEventArgs
     */
    private fun initChannelMessage() {
        LogInjectManager.info("Inject_FloatWindowModel", "initChannelMessage")
        // Batched messages are filtered with acceptMessage in map; a batch that ends up empty
        // reaches addChannelMessages, which returns without updating anything.
        disposables.add(EventBus.get().ofType(ChannelMessagesEvent::class.java)
            .map { message ->
                val messageList = arrayListOf<ChannelMessage>()
                for (msg in message.message) {
                    if (acceptMessage(msg)) {
                        messageList.add(msg)
                    }
                }
                messageList
            }
            .subscribeOn(Schedulers.io())
            .subscribe({
                LogUtil.i(TAG, "OnAppendMultlChannelMessageEventArgs $it")
                addChannelMessages(it)
            }, {
                LogUtil.e(TAG, "OnAppendMultlChannelMessageEventArgs", it)
            }))

        // Single-message events pass through the same acceptMessage filter and are wrapped into a
        // one-element list by addChannelMessage.
        disposables.add(EventBus.get().ofType(ChannelMessageEvent::class.java)
            .filter { acceptMessage(it.message) }
            .subscribeOn(Schedulers.io())
            .subscribe({
                LogUtil.i(TAG, "OnAppendChannelMessageEventArgs $it")
                addChannelMessage(it.message)
            }, {
                LogUtil.e(TAG, "OnAppendChannelMessageEventArgs", it)
            }))
        // Subscribes to the chat controller before taking the cached messages; the argument 2
        // matches the unsubscribeMessage(2) call in onDestroy.
        ChatController.subscribeMessage(false, 2)
        addChannelMessages(ChatController.getCachedMessages())
    }

    /**
     * 设置封面头像
     */
    private fun initCoverUrl() {
        LogInjectManager.info("Inject_FloatWindowModel", "initCoverUrl")
        // If the service lookup returns null, no request is made and the cover stays null until a
        // successful profile-update event supplies an avatar.
        DartsApi.getDartsNullable(UserInfoApi::class.java)
            ?.getUserInfoFromServer(LoginUtil.getUid())
            ?.subscribeOn(Schedulers.io())
            ?.subscribe({
                LogUtil.i(TAG, "getUserInfo ${it.mediumAvatar}")
                emitCoverUrl(it)
            }, {
                LogUtil.e(TAG, "getUserInfo", it)
            })
            ?.let { disposables.add(it) }

        // 用户头像更新事件
        disposables.add(EventBus.get().ofType(UpdateMyProfileEvent::class.java)
            .subscribe({
                LogUtil.i(TAG, "UpdateMyProfileEventArgs $it")
                // Only successful profile updates re-read the cached user info; failures are only
                // logged.
                if (it.isSucceed) {
                    DartsApi.getDartsNullable(UserInfoApi::class.java)?.getCacheUserInfo(LoginUtil.getUid())
                        ?.let { emitCoverUrl(it) }
                }
            }, {
                LogUtil.e(TAG, "UpdateMyProfileEventArgs", it)
            }))
    }

    /**
     * 设置在线人数
     */
    private fun initOnlineNumber() {
        LogInjectManager.info("Inject_FloatWindowModel", "initOnlineNumber")
        viewScope.launch {
            // Seeds the count once from the channel service; if the service is missing, the count
            // stays 0 until an online-number event arrives.
            DartsApi.getDartsNullable(ChannelService::class.java)?.let { service ->
                val count = service.getCurrentChannelOnlineNum().toInt()
                LogUtil.i(TAG, "get online num:$count")
                onlineNumber.emit(count)
            }
        }

        disposables.add(EventBus.get().ofType(OnlineNumberEvent::class.java)
            .map {
                // The count is looked up by the subSid of the channel current at event time; a
                // missing entry produces no emit.
                it.countMap[ChannelApi.Factory.get().currentChannelInfo.subSid]
            }
            .subscribeOn(Schedulers.io())
            .subscribe({
                LogUtil.i(TAG, "updateCurrentChannelOnlineCount $it")
                it?.let {
                    viewScope.launch {
                        onlineNumber.emit(it)
                    }
                }
            }, {
                LogUtil.e(TAG, "updateCurrentChannelOnlineCount", it)
            }))
    }

    /**
     * 设置连麦人数
     */
    private fun initSeatNumber() {
        LogInjectManager.info("Inject_FloatWindowModel", "initSeatNumber")
        viewScope.launch {
            // Counts seats whose uid is nonzero; for seats with uids 0, 11, 0, 22 the guest count
            // is 2.
            DartsApi.getDartsNullable(SeatListInfoApi::class.java)
                ?.cacheSeatListInfo
                ?.values
                ?.filter {
                    it.uid != 0L
                }
                ?.size
                ?.also {
                    LogUtil.i(TAG, "get guest num:$it")
                    guestNum.emit(it)
                }
        }
        // Later seat changes are counted the same way and replace the initial count.
        DartsApi.getDartsNullable(SeatListInfoApi::class.java)
            ?.watchSeatListInfoChange()
            ?.subscribeOn(Schedulers.io())
            ?.map {
                it.values.filter { seat -> seat.uid != 0L }
            }
            ?.map {
                it.size
            }
            ?.subscribe({
                LogUtil.i(TAG, "watchSeatListInfoChange $it")
                viewScope.launch {
                    guestNum.emit(it)
                }
            }, {
                LogUtil.e(TAG, "watchSeatListInfoChange", it)
            })
            ?.also { disposables.add(it) }
    }

    /**
     * 设置讲话人列表
     */
    private fun initSpeakingList() {
        LogInjectManager.info("Inject_FloatWindowModel", "initSpeakingList")
        // 讲话音量
        disposables.add(EventBus.get().ofType(SpeakingVolumeEvent::class.java)
            .map {
                // Each entry gets its position in the event list as index, then only entries with
                // volume above 0 whose uid is not the UGC live uid remain. For entries (A, 0), (B,
                // 30), (C, 10), A is dropped and B (index 1) and C (index 2) remain in that order.
                mutableListOf<AudioVolumeInfo>().also { list ->
                    list.addAll(it.list.mapIndexed { index, entry -> AudioVolumeInfo(entry.uid, entry.volume, index) })
                }.filter { volume ->
                    if (BasicConfig.getInstance().isDebuggable) {
                        LogUtil.d(TAG, "volume uid:${volume.uid} volume:${volume.volume}")
                    }

                    volume.volume > 0
                        // 过滤模拟用户
                        && (!isFakeUid(volume.uid))
                }.sortedBy { volume ->
                    volume.index
                }
            }
            .subscribeOn(Schedulers.io())
            .subscribe({
                LogUtil.d(TAG, "MediaUpdateAudioVolumeListEvent ${it.map { login -> login.uid }}")

                // Snapshot of the uids shown before this event; it drives both the removal and the
                // addition diff.
                val existsList = arrayListOf<Long>().also { list ->
                    speakingList.value?.map { speaker ->
                        speaker.uid
                    }?.let { list.addAll(it) }
                }
                LogUtil.d(TAG, "existsList $existsList _speakingList:${speakingList.value?.map { it.uid }}")
                val currentList = it.map {
                    it.uid
                }
                // Uids shown before but missing from this event. With existing [B, D] and current
                // [B, C], D is removed and only C is added below.
                val leftUids = mutableListOf<Long>()
                existsList.forEach { uid ->
                    if (!currentList.contains(uid)) {
                        leftUids.add(uid)
                    }
                }
                removeSpeaking(leftUids)

                // New speakers start with the avatar from the user-info cache, which may be null;
                // addSpeaking handles the missing case.
                it.filter { volume ->
                    !existsList.contains(volume.uid)
                }.sortedBy { volume ->
                    volume.index
                }.map { volume ->
                    val url = DartsApi.getDartsNullable(UserInfoApi::class.java)?.getCacheUserInfo(volume.uid)?.avatar
                    SpeakerInfo(volume.uid, url)
                }.also { list ->
                    addSpeaking(list)
                }
            }, {
                LogUtil.e(TAG, "MediaUpdateVolumeChangeListEvent", it)
            }))
    }

    /**
     * 设置窗口横竖屏
     */
    private fun initWindowOrientation() {
        LogInjectManager.info("Inject_FloatWindowModel", "initWindowOrientation")
        disposables.add(EventBus.get().ofType(ZennoRioOrientationEvent::class.java)
            .subscribeOn(Schedulers.io())
            .subscribe({
                LogUtil.i(TAG, "initWindowOrientation isLandscape:${it.isLandscape}")
                viewScope.launch {
                    landscape.emit(it.isLandscape)
                }
            }, {
                LogUtil.e(TAG, "updateCurrentChannelOnlineCount", it)
            }))
    }

    /**
     * True only when uid equals a nonzero ugcLiveUid, so uid 0 is never treated as fake, and a
     * missing service means no uid is.
     */
    private fun isFakeUid(uid: Long): Boolean {
        LogInjectManager.info("Inject_FloatWindowModel", "isFakeUid", uid)
        var isFake = false
        DartsApi.getDartsNullable(UgcLiveRoomApi::class.java)?.ugcLiveUid()?.let { fakeUid ->
            LogUtil.d(TAG, "isFakeUid:$fakeUid")
            if (uid == fakeUid && fakeUid != 0L) {
                isFake = true
            }
        }
        return isFake
    }

    /**
     * 删除讲话的人
     */
    private fun removeSpeaking(users: List<Long>) {
        LogInjectManager.info("Inject_FloatWindowModel", "removeSpeaking", users)
        // With nothing to remove, the flow is not touched.
        if (users.isEmpty()) {
            return
        }
        LogUtil.d(TAG, "removeSpeaking $users")

        // Filtering produces a new list, which keeps the held instance unchanged. If speakingList
        // is null, it stays null.
        val leftList = speakingList.updateAndGet { current -> current?.filter { it.uid !in users } }
        LogUtil.d(TAG, "leftUsers ${leftList?.map { it.uid }}")
    }

    /**
     * 更新用户头像
     */
    private fun updateUrl(uids: List<Long>) {
        LogInjectManager.info("Inject_FloatWindowModel", "updateUrl", uids)
        // Requests user info for all given uids in one call; its result is applied only to
        // speakers still present when it arrives.
        DartsApi.getDartsNullable(UserInfoApi::class.java)
            ?.getUserInfoFromServer(uids)
            ?.map { users ->
                users.map { user ->
                    SpeakerInfo(user.uid, user.mediumAvatar)
                }
            }
            ?.subscribe({ users ->
                LogUtil.i(TAG, "getUserInfo ${users.map { it.uid }}")
                // 只更新当前讲话人列表中的用户头像
                val map = users.associateBy { it.uid }
                // Iterates a copy of the current list, so speakers added or removed meanwhile are
                // skipped; a new SpeakerInfo goes to updateSpeaker only when speaker.updateUrl
                // returns true.
                speakingList.value?.toList()?.forEach { speaker ->
                    map[speaker.uid]?.let {
                        if (speaker.updateUrl(it.url)) {
                            LogUtil.d(TAG, "update ${it.uid} url:${it.url}")
                            viewScope.launch {
                                updateSpeaker.emit(it)
                            }
                        }
                    }
                }
            }, {
                LogUtil.e(TAG, "getUserInfo", it)
            })
            ?.let { disposables.add(it) }
    }

    /**
     * 是否过滤消息
     *
     * @return true:需要，false:不需要
     */
    private fun acceptMessage(message: ChannelMessage): Boolean {
        LogInjectManager.info("Inject_FloatWindowModel", "accept", message)
        // Returns true for messages to keep: only types 1 and 104 pass.
        return message.type == 1
            || message.type == 104
    }

    /**
     * 添加频道消息
     */
    private fun addChannelMessage(messages: ChannelMessage) {
        LogInjectManager.info("Inject_FloatWindowModel", "addChannelMessage", messages)
        addChannelMessages(listOf(messages))
    }

    /**
     * 添加频道消息
     */
    private fun addChannelMessages(messages: List<ChannelMessage>) {
        LogInjectManager.info("Inject_FloatWindowModel", "addChannelMessage", messages)
        // Every entry is checked again, so a caller passing unfiltered messages, such as the
        // cached ones from ChatController, still gets only accepted types.
        val newMessages = messages.filter {
            return@filter acceptMessage(it)
        }.toMutableList()
        if (newMessages.isNotEmpty()) {
            // Passed to MutableStateFlow.update, which may call it more than once under
            // contention, so it builds a fresh list from the given current value each time. Old
            // messages come first and new ones are appended; with 95 stored and 10 new, 105
            // results and the 5 oldest are cut, leaving 100.
            val allList = { current: List<ChannelMessage>? -> arrayListOf<ChannelMessage>().also { all ->
                current?.let {
                    all.addAll(it)
                }
                all.addAll(newMessages)
                // 只保留最新的100条消息
                if (all.size > 100) {
                    all.subList(0, all.size - 100).clear()
                }
            } }
            LogUtil.i(TAG, "addChannelMessage size:$messages ${messages.hashCode()}")
            viewScope.launch {
                LogUtil.i(TAG, "addChannelMessage emit:${messages.hashCode()}")
                // The update runs inside viewScope, so messages arriving from Rx threads are
                // applied through coroutines.
                messageList.update(allList)
            }
        }
    }

    /**
     * 添加讲话人
     */
    private fun addSpeaking(users: List<SpeakerInfo>) {
        LogInjectManager.info("Inject_FloatWindowModel", "addSpeaking", users)

        // An empty batch leaves the list unchanged and triggers no avatar request.
        if (users.isEmpty()) {
            return
        }
        LogUtil.d(TAG, "addSpeaking ${users.map { it.uid }}")

        // Each user is inserted at position 0, which reverses the batch: users [C, E] become [E,
        // C] before being placed ahead of the existing speakers.
        val tempList = ArrayList<SpeakerInfo>()

        for (user in users) {
            // Users without a URL get another cache lookup; if that also yields a blank avatar,
            // the user is still shown with no URL.
            if (user.url.isNullOrBlank()) {
                val avatar = DartsApi.getDartsNullable(UserInfoApi::class.java)?.getCacheUserInfo(user.uid)?.avatar
                if (avatar.isNullOrBlank()) {
                    tempList.add(0, user)
                } else {
                    tempList.add(
                        0, SpeakerInfo(user.uid, avatar)
                    )
                }
            } else {
                tempList.add(0, user)
            }
        }
        LogUtil.d(TAG, "left after add ${tempList.map { it.uid }}")

        // 去掉已经有头像的请求
        val needRequestUids = users.filter {
            it.url.isNullOrBlank()
        }.map {
            it.uid
        }
        if (needRequestUids.isNotEmpty()) {
            updateUrl(needRequestUids)
        }

        // New speakers go in front of the existing ones, and a null list counts as empty.
        speakingList.update { origin -> tempList + origin.orEmpty() }
    }

    /**
     * 获取房间封面头像
     */
    fun getCoverUrlState(): StateFlow<String?> {
        // Returns the mutable flow typed as StateFlow; the first value is null until the avatar
        // arrives.
        LogInjectManager.info("Inject_FloatWindowModel", "getCoverUrl")
        return coverUrlFlow
    }

    /**
     * 获取连麦数量
     */
    fun getGuestNum(): StateFlow<Int> {
        LogInjectManager.info("Inject_FloatWindowModel", "getGuestNum")
        return guestNumFlow
    }

    /**
     * 获取频道消息
     */
    fun getMessageList(): StateFlow<List<ChannelMessage>?> {
        LogInjectManager.info("Inject_FloatWindowModel", "getMessageList")
        return messageListFlow
    }

    /**
     * 获取在线人数
     */
    fun getOnlineNum(): StateFlow<Int> {
        LogInjectManager.info("Inject_FloatWindowModel", "getOnlineNum")
        return onlineNumberFlow
    }

    /**
     * 获取讲话人列表
     */
    fun getSpeakingList(): StateFlow<List<SpeakerInfo>?> {
        LogInjectManager.info("Inject_FloatWindowModel", "getSpeakingList")
        // Null until the first volume event that yields speakers.
        return speakingListFlow
    }

    /**
     * 获取需要跟新url的用户
     */
    fun getUpdateSpeaker(): StateFlow<SpeakerInfo?> {
        LogInjectManager.info("Inject_FloatWindowModel", "getUpdateSpeaker")
        return updateSpeakerFlow
    }

    /**
     * 窗口是否是横屏模式 true:横 false:竖
     */
    fun isLandscape(): StateFlow<Boolean> {
        LogInjectManager.info("Inject_FloatWindowModel", "isLandscape")
        return landscapeFlow
    }

    /**
     * 启动model
     */
    fun onCreate() {
        LogInjectManager.info("Inject_FloatWindowModel", "onCreate")
        LogUtil.i(TAG, "onCreate")

        // Each init adds new subscriptions to disposables, so a second onCreate call doubles every
        // subscription.
        initWindowOrientation()
        initOnlineNumber()
        initSeatNumber()
        initSpeakingList()
        initChannelMessage()
        initCoverUrl()
    }

    /**
     * 销毁model
     */
    fun onDestroy() {
        LogInjectManager.info("Inject_FloatWindowModel", "onDestroy")
        LogUtil.i(TAG, "onDestroy")
        // Stops every Rx subscription; the flows keep their last values, except messageList, which
        // is cleared next.
        disposables.dispose()

        // The null emit runs in viewScope, so it happens only if that scope is still active.
        viewScope.launch {
            messageList.emit(null)
        }
        // Pairs with subscribeMessage(false, 2) in initChannelMessage.
        ChatController.unsubscribeMessage(2)
    }

    companion object {
        private const val TAG = "FloatWindowModel"
    }
}
