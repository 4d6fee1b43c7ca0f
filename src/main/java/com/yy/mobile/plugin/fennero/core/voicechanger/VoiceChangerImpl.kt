/*
 * Keeps the signed-in user's chosen voice changer and sound effect, the option lists they are
 * picked from, and the active voice changers of other users in the room, and applies the current
 * choice to AudioEffectApi while the user is publishing. Bus events drive the lifecycle. Joining a
 * channel loads options (the per-uid MMKV cache first, then the network), registers a publish
 * handler, fetches the room's user voice changers and watches seat changes; leaving or logging out
 * undoes all of it in clear. Option responses and successful selections pass through
 * processVoiceChangerOptionsResp or processSetSelectVoiceChangerSuccess into the shared fields,
 * then go out as a VoiceChangerListUpdateEvent and, when publishing, into the audio engine.
 * Network callbacks and broadcast entries are moved to the main thread before they touch the
 * shared fields.
 */
package com.yy.mobile.plugin.fennero.core.voicechanger

import androidx.collection.LongSparseArray
import app.seat.RoomSeatManager
import voiceevent.UserVoiceChangerUpdateEvent
import ServiceLocator2.ServiceLocator
import channel.SubChannelChangeEvent
import channel.JoinChannelEvent
import channel.LeaveChannelEvent
import app.liveevent.LoginSucceedEvent
import auth.LogoutEvent
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.basemedia.api.template.DreamerTemplate
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.duowan.mobile.dispatcher.GameInfoListener
import com.duowan.mobile.dispatcher.model.RoomInfoResp
import com.duowan.mobile.dispatcher.model.RoomInfoUpdateCast
import com.tencent.mmkv.MMKV
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.http.HttpServiceFactory
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.dreamer.plugin.liveanchorapi.AudioEffectApi
import com.yy.dreamer.plugin.liveanchorapi.LiveAnchorApi
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.dreamer.baseapi.common.MaskType
import com.yy.mobile.dreamer.baseapi.common.PlatformUtil
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.media.DreamerPublisherEventHandler
import com.yy.mobile.plugin.fennero.core.room.FenneRoRoomCore
import com.yy.mobile.plugin.fennero.core.room.RoomV2Core
import com.yy.mobile.plugin.fennero.core.ugcliveroom.UgcLiveRoomApi
import com.yy.mobile.plugin.fennero.core.utils.ChannelUrlProvider
import com.yy.mobile.plugin.fennero.core.voicechanger.entity.SetSelectVoiceChangerResp
import com.yy.mobile.plugin.fennero.core.voicechanger.entity.SoundEffectItem
import com.yy.mobile.plugin.fennero.core.voicechanger.entity.UserVoiceChangerWrapper
import com.yy.mobile.plugin.fennero.core.voicechanger.entity.VoiceChangerItem
import com.yy.mobile.plugin.fennero.core.voicechanger.entity.VoiceChangerOptionsItem
import com.yy.mobile.plugin.fennero.core.voicechanger.entity.VoiceChangerOptionsResp
import com.yy.mobile.plugin.fennero.core.voicechanger.event.VoiceChangerListUpdateEvent
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.mobile.ylink.bridge.CoreApiManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.consumeEach

@DartsRegister(
    dependent = VoiceChangerService::class,
    lazyLoad = false
)
/**
 * A voice changer and a sound effect never run together in the engine: each path that applies one
 * sets the other to 0. Implementing GameInfoListener lets room info updates from
 * GameCenterDispatcher reset the engine or re-apply the choice.
 */
internal class VoiceChangerImpl : VoiceChangerService, GameInfoListener {
    /**
     * Runs only the broadcast consumer started in init; each element is moved to Dispatchers.Main
     * before it touches shared state.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Created lazily by addDisposable, then disposed and set to null in clear. It is replaced
     * rather than reused because a disposed CompositeDisposable immediately disposes anything
     * added to it later.
     */
    private var disposables: CompositeDisposable? = null

    /**
     * Null means "not loaded yet". initLocalVoiceChangerOptionsIfNeed reads the cache only while
     * both lists are null, so a parsed response counts as loaded even when it holds no entries.
     */
    private var voiceChangerList: MutableList<VoiceChangerItem>? = null
    /**
     * An id of 0 counts as "no effect" in hasActiveVoiceChanger, checkNeedShowChatTips and both
     * apply paths.
     */
    private var currentVoiceChanger: VoiceChangerItem? = null

    private var soundEffectList: MutableList<SoundEffectItem>? = null
    private var currentSoundEffect: SoundEffectItem? = null

    /**
     * Keyed by uid. It is filled by the broadcast in init and by queryRoomVoiceChangerList, read
     * by getUserActiveVoiceChanger, and emptied only in clear. A later entry for the same uid
     * replaces the earlier one.
     */
    private val userVoiceChangers = LongSparseArray<VoiceChangerOptionsItem>()
    /**
     * Limits the chat tip to one post per stay. checkNeedShowChatTips sets it and clear resets it.
     */
    private val chatTipsShown = AtomicBoolean(false)

    // 正在发布时延迟更新变声器和音效
    private val delayUpdateRunnable = Runnable {
        LogInjectManager.info("Inject_VoiceChangerImpl", "mDelayUpdateRunnable\$lambda-0", this)
        val liveAnchorApi = DartsApi.getDartsNullable(LiveAnchorApi::class.java)
        if (liveAnchorApi?.isVAPublishingWithG() == true) {
            Logger.info(LOG_TAG, "mDelayUpdateRunnable called")
            handlePublishSuccess(0)
        }
    }

    /**
     * Added to LiveAnchorApi in joinChannel and removed in leaveChannel. A successful publish
     * applies the current selection; a stop resets the engine. Each override calls super first so
     * the base handler's own behaviour is kept.
     */
    private val publishHandler = object : DreamerPublisherEventHandler(false) {
        override fun onPublishSuccess(streamType: Int) {
            LogInjectManager.info("Inject_VoiceChangerImpl\$publishHandler\$1", "onPublishSuccess", streamType)
            super.onPublishSuccess(streamType)
            handlePublishSuccess(streamType)
        }

        override fun onStopPublish(streamType: Int) {
            LogInjectManager.info("Inject_VoiceChangerImpl\$publishHandler\$1", "onStopPublish", streamType)
            super.onStopPublish(streamType)
            handleStopPublish(streamType)
        }
    }

    private var eventBinder: EventBinder? = null

    init {
        scope.launch {
            // When broUserVoiceChanger returns null, nothing is consumed and only a debug line is
            // logged. Otherwise consumeEach keeps reading until the channel closes.
            SmartFlyper.instance().create(VoiceChangerBroadcastApi::class.java).broUserVoiceChanger()
                ?.consumeEach {
                    // LongSparseArray is not thread-safe. Writing it only on Main matches
                    // queryRoomVoiceChangerList, which also writes after observeOn(mainThread).
                    withContext(Dispatchers.Main) {
                        Logger.info(LOG_TAG, "broUserVoiceChanger = $it")
                        val wrapper = JsonParser.fromJson(it, UserVoiceChangerWrapper::class.java)
                        // Both uid and voiceChanger must be present. An entry whose id is 0 is
                        // still stored, but getUserActiveVoiceChanger reports it as inactive.
                        if (wrapper?.voiceChanger != null && wrapper.uid != null) {
                            Logger.info(LOG_TAG, "mCacheUserVoiceChangerList put uid = ${wrapper.uid}, voiceChanger = ${wrapper.voiceChanger}")
                            userVoiceChangers.put(wrapper.uid!!, wrapper.voiceChanger)
                            EventBus.getInstance().post(UserVoiceChangerUpdateEvent())
                        }
                    }
                } ?: Logger.debug(LOG_TAG, "broUserVoiceChanger null")
        }

        // Registering here routes both onReceiveGameInfo overloads to resetVoiceChangerIfNeed.
        GameCenterDispatcher.addReceiver(this)

        // 主动绑定事件
        if (eventBinder == null) {
            eventBinder = VoiceChangerEventProxy()
        }
        eventBinder!!.bindEvent(this)
    }

    /**
     * Only the engine is zeroed; the selected items and lists stay, so a later publish success can
     * re-apply them. The reset is skipped when isYoVoice is false, and also for mask type YY
     * outside the friend template.
     */
    private fun resetVoiceChanger() {
        LogInjectManager.info("Inject_VoiceChangerImpl", "resetVoiceChanger")
        Logger.info(LOG_TAG, "resetVoiceChanger")
        if (!PlatformUtil.isYoVoice()) {
            Logger.info(LOG_TAG, "非yo语音，resetVoiceChanger reture")
            return
        }
        // This is the same filter as in handlePublishSuccess, so the reset and apply paths cover
        // the same rooms.
        if (PlatformUtil.getMaskType() == MaskType.YY && ChannelApi.Factory.get().templateId != DreamerTemplate.TEMPLATE_FRIEND.tpl) {
            Logger.warn(LOG_TAG, "手Y非交友模板过滤")
            return
        }
        val audioEffectApi = DartsApi.getDartsNullable(AudioEffectApi::class.java)
        audioEffectApi?.let {
            it.setVoiceChanger(0)
            it.setSoundEffect(0) // 重置音效
        }
    }

    /**
     * Called for every room info update. A room that is not a chat room, or is a KTV room, resets
     * the engine. A non-KTV chat room schedules a re-apply 2 seconds later. The else-if is the
     * exact complement of the first test, so one branch runs whenever ITemplateManager is
     * available; if it is not, nothing happens.
     */
    private fun resetVoiceChangerIfNeed() {
        LogInjectManager.info("Inject_VoiceChangerImpl", "resetVoiceChangerIfNeed")
        if (!PlatformUtil.isYoVoice()) {
            Logger.info(LOG_TAG, "非yo语音，resetVoiceChangerIfNeed reture")
            return
        }
        DartsApi.getDartsNullable(ITemplateManager::class.java)?.let {
            if (!it.isChatRoom() || it.isKtvRoom()) {
                Logger.info(LOG_TAG, "非语音房或者是ktv房间，重置变声器")
                resetVoiceChanger()
            } else if (it.isChatRoom() && !it.isKtvRoom()) {
                Logger.info(LOG_TAG, "切回语音房，延时设置变声器")
                delayUpdateVoiceChanger()
            }
        }
    }

    /**
     * Caches the whole response under a per-uid key. For example, uid 12345 gives
     * "LocalVoiceChangerOptions_12345", the same key initLocalVoiceChangerOptionsIfNeed reads. A
     * failed response, or no login, leaves the earlier cache in place.
     */
    private fun saveLocalVoiceChangerOptions(resp: VoiceChangerOptionsResp) {
        LogInjectManager.info("Inject_VoiceChangerImpl", "saveLocalVoiceChangerOptions", resp)
        if (resp.isSuccess && LoginHelper.isLogin()) {
            val saveKey = "LocalVoiceChangerOptions_${LoginHelper.getUid()}"
            Logger.info(LOG_TAG, "saveLocalVoiceChangerOptions key = $saveKey")
            val saveJson = JsonParser.toJson(resp)
            Logger.info(LOG_TAG, "saveLocalVoiceChangerOptions saveJson = $saveJson")
            MMKV.defaultMMKV().putString(saveKey, saveJson).apply()
        }
    }

    /**
     * After clear has set the container to null, the next call creates a fresh one. Later network
     * work can therefore be tracked and cancelled again.
     */
    private fun addDisposable(disposable: Disposable) {
        LogInjectManager.info("Inject_VoiceChangerImpl", "addDisposables", disposable)
        if (disposables == null) {
            disposables = CompositeDisposable()
        }
        disposables?.add(disposable)
    }

    /**
     * Runs after a successful selection. If nothing is active, the engine is reset. If not
     * publishing, it returns and leaves the engine for publishHandler to set on the next publish
     * success. The publishing test compares with false, so a missing LiveAnchorApi (null) falls
     * through and applies the choice.
     */
    private fun updateVoiceChangerAndSoundEffect() {
        LogInjectManager.info("Inject_VoiceChangerImpl", "updateVoiceChangerAndSoundEffect")
        if (!PlatformUtil.isYoVoice()) {
            Logger.info(LOG_TAG, "非yo语音，updateVoiceChangerAndSoundEffect reture")
            return
        }
        if (!hasActiveVoiceChanger()) {
            resetVoiceChanger()
            return
        }
        if (DartsApi.getDartsNullable(LiveAnchorApi::class.java)?.isVAPublishingWithG() == false) {
            Logger.info(LOG_TAG, "updateVoiceChangerAndSoundEffect not publishing, return")
            return
        }
        // The voice changer wins when both are set. For example, voice changer id 3 and sound
        // effect id 5 give setSoundEffect(0) followed by setVoiceChanger of item 3's modeId.
        val curItem = currentVoiceChanger ?: currentSoundEffect
        if (curItem != null && curItem.id != 0) {
            Logger.info(LOG_TAG, "updateVoiceChangerAndSoundEffect item = $curItem")
            val audioEffectApi = DartsApi.getDartsNullable(AudioEffectApi::class.java)
            audioEffectApi?.let {
                // The other kind is cleared before the chosen one is set, so both are never active
                // at once in the engine.
                if (curItem is VoiceChangerItem) {  // 声色
                    it.setSoundEffect(0)    // 取消音效
                    it.setVoiceChanger(curItem.modeId)  // 设置声色
                } else {    // 音效
                    it.setSoundEffect(curItem.modeId)   // 设置音效
                    it.setVoiceChanger(0)   // 取消声色
                }
            }
        }
    }

    /**
     * Each emission from the seat list or the UGC group user list re-runs checkNeedShowChatTips,
     * so a user who takes a seat after choosing an effect still gets the tip. Both subscriptions
     * go into disposables and end in clear.
     */
    private fun watchSeatChange() {
        LogInjectManager.info("Inject_VoiceChangerImpl", "watchSeatChange")
        DartsApi.getDartsNullable(RoomSeatManager::class.java)?.watchSeatListInfoChange()
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                LogInjectManager.info("Inject_VoiceChangerImpl", "watchSeatChange\$lambda-4", this, it)
                Logger.info(LOG_TAG, "watchZensaTraSeatListInfoChange called")
                checkNeedShowChatTips()
            }, {
                LogInjectManager.info("Inject_VoiceChangerImpl", "watchSeatChange\$lambda-5", it)
                Logger.error(LOG_TAG, "watchZensaTraSeatListInfoChange onError", it)
            })?.let { addDisposable(it) }
        DartsApi.getDartsNullable(UgcLiveRoomApi::class.java)?.watchUgcGroupUserListChange()
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                LogInjectManager.info("Inject_VoiceChangerImpl", "watchSeatChange\$lambda-7", this, it)
                Logger.info(LOG_TAG, "watchUgcGroupUserListChange called")
                checkNeedShowChatTips()
            }, {
                LogInjectManager.info("Inject_VoiceChangerImpl", "watchSeatChange\$lambda-8", it)
                Logger.error(LOG_TAG, "watchUgcGroupUserListChange onError", it)
            })?.let { addDisposable(it) }
    }

    /**
     * 拉取、设置变声器成功以及麦序变动时判断是否需要发送提示消息
     */
    private fun checkNeedShowChatTips() {
        // The method returns at the first failed gate, in this order: isYoVoice, a non-KTV chat
        // room, logged in, seated, an active item with a non-zero id. Only after all five pass
        // does chatTipsShown decide whether to post.
        LogInjectManager.info("Inject_VoiceChangerImpl", "checkNeedShowChatTips")
        Logger.info(LOG_TAG, "checkNeedShowChatTips")

        if (!PlatformUtil.isYoVoice()) {
            Logger.info(LOG_TAG, "非yo语音，checkNeedShowChatTips reture")
            return
        }
        val templateManager = DartsApi.getDartsNullable(ITemplateManager::class.java)
        if (templateManager?.isChatRoom() != true || templateManager.isKtvRoom()) {
            Logger.info(LOG_TAG, "checkNeedShowChatTips 非语音房或者是KTV房间忽略")
            return
        }
        if (!LoginHelper.isLogin()) {
            Logger.info(LOG_TAG, "checkNeedShowChatTips not login")
            return
        }
        // Either source is enough to count as seated: the room seat list for the user's uid, or
        // the UGC group chat seat. A missing service counts as not seated for that source.
        val isInSeat = DartsApi.getDartsNullable(RoomSeatManager::class.java)?.isInSeat(LoginHelper.getUid()) == true
        if (!isInSeat && DartsApi.getDartsNullable(UgcLiveRoomApi::class.java)?.meInGroupChatSeat() != true) {
            Logger.info(LOG_TAG, "checkNeedShowChatTips not in seat")
            return
        }
        val curItem = currentVoiceChanger ?: currentSoundEffect
        if (curItem == null || curItem.id == 0) {
            Logger.info(LOG_TAG, "checkNeedShowChatTips no active voice changer")
            return
        }
        // compareAndSet lets only the first passing call post, even when a seat change and a query
        // result both trigger it. The flag stays true until clear, even if IChannelChatApi is
        // unavailable and nothing was added.
        if (chatTipsShown.compareAndSet(false, true)) {
            val msg = ChannelMessage().apply {
                type = 918
                text = curItem.name
            }
            CoreApiManager.getInstance().getApi(IChannelChatApi::class.java)?.addChannelMessage(msg, 1000)
            Logger.info(LOG_TAG, "checkNeedShowChatTips send msg success")
        } else {
            Logger.info(LOG_TAG, "checkNeedShowChatTips has showed")
        }
    }

    /**
     * 清理数据，在离开房间和退出登录时进行清理
     */
    private fun clear() {
        // Fields are nulled first, so the list update event carries empty lists and null
        // selections. The engine reset, the user cache clear and the tip flag follow. Removing
        // delayUpdateRunnable stops a pending re-apply from firing after leaving or logging out.
        LogInjectManager.info("Inject_VoiceChangerImpl", "clear")
        Logger.info(LOG_TAG, "clear")
        currentVoiceChanger = null
        voiceChangerList = null
        currentSoundEffect = null
        soundEffectList = null

        // Disposing cancels requests that are still in flight, so their success callbacks cannot
        // fill the fields again after leaving. Subjects already returned by
        // queryVoiceChangerAndSoundEffect or setSelectVoiceChanger then receive no further signal.
        disposables?.dispose()
        disposables = null

        // 数据清理，更新变声器和音效列表视图
        EventBus.getInstance().post(createVoiceChangerListUpdateEvent())
        // 重置变声器和音效
        resetVoiceChanger()

        userVoiceChangers.clear()
        EventBus.getInstance().post(UserVoiceChangerUpdateEvent())
        chatTipsShown.set(false)

        // 取消延迟设置变声器事件
        YYTaskExecutor.removeCallbacks(delayUpdateRunnable)
    }

    /**
     * The getters return fresh list copies, so later reassignment of the internal lists does not
     * change an event that was already posted.
     */
    private fun createVoiceChangerListUpdateEvent(): VoiceChangerListUpdateEvent {
        LogInjectManager.info("Inject_VoiceChangerImpl", "createVoiceChangerListUpdateEvent")
        return VoiceChangerListUpdateEvent(getVoiceChangerList(), getCurrentSelectVoiceChanger(), getSoundEffectList(), getCurrentSelectSoundEffect())
    }

    /**
     * Removing the pending runnable before posting it again means repeated calls keep only the
     * last one. For example, calls at t=0 s and t=1.5 s give a single run at t=3.5 s.
     */
    private fun delayUpdateVoiceChanger() {
        LogInjectManager.info("Inject_VoiceChangerImpl", "delayUpdateVoiceChanger")
        Logger.info(LOG_TAG, "delayUpdateVoiceChanger")
        YYTaskExecutor.removeCallbacks(delayUpdateRunnable)
        YYTaskExecutor.postDelayed(delayUpdateRunnable, 2 * 1000)
    }

    /**
     * Applies the choice only in a non-KTV chat room with an active item, after the same platform
     * and template filters as resetVoiceChanger. The voice changer is checked first, so it wins
     * over the sound effect. Unlike updateVoiceChangerAndSoundEffect, it does not reset the engine
     * when nothing is active.
     */
    private fun handlePublishSuccess(streamType: Int) {
        LogInjectManager.info("Inject_VoiceChangerImpl", "handleOnPublishSuccess", streamType)
        Logger.info(LOG_TAG, "onPublishSuccess streamType=$streamType")
        if (!PlatformUtil.isYoVoice()) {
            Logger.info(LOG_TAG, "非yo语音，handleOnPublishSuccess reture")
            return
        }
        if (PlatformUtil.getMaskType() == MaskType.YY && ChannelApi.Factory.get().templateId != DreamerTemplate.TEMPLATE_FRIEND.tpl) {
            Logger.warn(LOG_TAG, "手Y非交友模板过滤")
            return
        }
        val templateManager = DartsApi.getDartsNullable(ITemplateManager::class.java)
        if (templateManager?.isChatRoom() == true && !templateManager.isKtvRoom()) {
            // 是语音房且不是KTV房，设置变声器
            if (hasActiveVoiceChanger()) {
                if (currentVoiceChanger != null && currentVoiceChanger!!.id != 0) {
                    DartsApi.getDartsNullable(AudioEffectApi::class.java)?.let {
                        Logger.info(LOG_TAG, "onPublishSuccess setVoiceChanger=$currentVoiceChanger")
                        it.setVoiceChanger(currentVoiceChanger!!.modeId)
                        it.setSoundEffect(0)
                    }
                } else if (currentSoundEffect != null && currentSoundEffect!!.id != 0) {
                    DartsApi.getDartsNullable(AudioEffectApi::class.java)?.let {
                        Logger.info(LOG_TAG, "onPublishSuccess setSoundEffect=$currentSoundEffect")
                        it.setVoiceChanger(0)
                        it.setSoundEffect(currentSoundEffect!!.modeId)
                    }
                }
            }
        } else Logger.warn(LOG_TAG, "handleOnPublishSuccess 非语音房或者是KTV房，忽略设置变声器")
    }

    /**
     * A stop on any stream type resets the engine, subject to the filters inside
     * resetVoiceChanger.
     */
    private fun handleStopPublish(streamType: Int) {
        LogInjectManager.info("Inject_VoiceChangerImpl", "handleStopPublish", streamType)
        Logger.info(LOG_TAG, "onStopPublish streamType=$streamType")
        // 停止发布，重置变声器
        resetVoiceChanger()
    }

    /**
     * Fills the lists from the per-uid cache only when logged in and neither list is loaded. A
     * missing key returns the default, which isEmpty treats as nothing to load. A response that
     * fails to parse also ends in the "has data" log and leaves the lists null.
     */
    private fun initLocalVoiceChangerOptionsIfNeed() {
        LogInjectManager.info("Inject_VoiceChangerImpl", "initLocalVoiceChangerOptionsIfNeed")
        Logger.info(LOG_TAG, "initLocalVoiceChangerOptionsIfNeed myUid = ${LoginHelper.getUid()}")
        if (!LoginHelper.isLogin()) {
            return
        }

        if (voiceChangerList != null || soundEffectList != null) return

        val saveKey = "LocalVoiceChangerOptions_${LoginHelper.getUid()}"
        Logger.info(LOG_TAG, "local VoiceChangerOptions key = $saveKey")
        val jsonStr = MMKV.defaultMMKV().getString(saveKey, "")
        Logger.info(LOG_TAG, "local jsonStr = $jsonStr")
        if (!StringUtils2.isEmpty(jsonStr)) {
            val resp = JsonParser.fromJson(jsonStr, VoiceChangerOptionsResp::class.java)
            if (resp != null && voiceChangerList == null && soundEffectList == null) {
                processVoiceChangerOptionsResp(resp)
            } else {
                Logger.info(LOG_TAG, "initLocalVoiceChangerOptionsIfNeed return has data")
            }
        }
    }

    /**
     * The options query needs a login, but the publish handler, the room user query and the seat
     * watch are set up on every join. All of them are released by leaveChannel through
     * removePublisherEventHandler and clear.
     */
    private fun joinChannel() {
        LogInjectManager.info("Inject_VoiceChangerImpl", "joinChannel")
        Logger.info(LOG_TAG, "joinChannel called")
        if (LoginHelper.isLogin()) {
            Logger.info(LOG_TAG, "joinChannel queryVoiceChangerAndSoundEffect")
            // The empty success consumer is enough because results reach callers through the
            // shared fields and bus events. The error consumer keeps failures away from RxJava's
            // global error handler.
            queryVoiceChangerAndSoundEffect(true).subscribe({ }, {
                Logger.error(LOG_TAG, "joinChannel queryVoiceChangerAndSoundEffect onError", it)
            })
                .let { addDisposable(it) }
        }
        // 监听发布情况
        ServiceLocator.getApi(LiveAnchorApi::class.java).addPublisherEventHandler(publishHandler)
        // 拉取变声器设置
        queryRoomVoiceChangerList()
        // 监听麦序变动
        watchSeatChange()
    }

    private fun leaveChannel() {
        LogInjectManager.info("Inject_VoiceChangerImpl", "leaveChannel")
        Logger.info(LOG_TAG, "leaveChannel called")
        // The handler is removed before clear resets the engine, so a publish callback can no
        // longer re-apply the old selection afterwards.
        ServiceLocator.getApi(LiveAnchorApi::class.java).removePublisherEventHandler(publishHandler)
        clear()
    }

    // 配置变声器成功，更新数据
    private fun processSetSelectVoiceChangerSuccess(voiceChangerId: Int) {
        // Both lists are rebuilt with fresh items whose selected flag is id == voiceChangerId. For
        // example, voice ids [1, 2], effect ids [7] and voiceChangerId 7 give currentVoiceChanger
        // = null and currentSoundEffect = item 7, and the engine then gets the sound effect.
        // Passing an id that matches nothing, such as 0, clears both selections and
        // updateVoiceChangerAndSoundEffect resets the engine.
        LogInjectManager.info("Inject_VoiceChangerImpl", "processSetSelectVoiceChangerSuccess", voiceChangerId)
        Logger.info(LOG_TAG, "processSetSelectVoiceChangerSuccess voiceChangerId = $voiceChangerId")
        val voiceChangers = mutableListOf<VoiceChangerItem>()
        val soundEffects = mutableListOf<SoundEffectItem>()
        voiceChangerList?.forEach {
            val item = VoiceChangerItem(it.id, it.name, it.icon, it.modeId, it.id == voiceChangerId)
            if (item.isItemSelected()) {
                currentVoiceChanger = item
                Logger.info(LOG_TAG, "processSetSelectVoiceChangerSuccess mCurSelectVoiceChanger = $currentVoiceChanger")
            }
            voiceChangers.add(item)
        }
        soundEffectList?.forEach {
            val item = SoundEffectItem(it.id, it.name, it.icon, it.modeId, it.id == voiceChangerId)
            if (item.isItemSelected()) {
                currentSoundEffect = item
                Logger.info(LOG_TAG, "processSetSelectVoiceChangerSuccess mCurSelectSoundEffect = $currentSoundEffect")
            }
            soundEffects.add(item)
        }
        voiceChangerList = voiceChangers
        soundEffectList = soundEffects
        // The loops only assign on a match. Without this step, the previous selection would
        // survive a choice from the other list.
        if (voiceChangers.firstOrNull { it.isItemSelected() } == null) {
            currentVoiceChanger = null
            Logger.info(LOG_TAG, "processSetSelectVoiceChangerSuccess no voiceChanger selected")
        }
        if (soundEffects.firstOrNull { it.isItemSelected() } == null) {
            currentSoundEffect = null
            Logger.info(LOG_TAG, "processSetSelectVoiceChangerSuccess no soundEffect selected")
        }

        EventBus.getInstance().post(createVoiceChangerListUpdateEvent())    // 更新结果

        updateVoiceChangerAndSoundEffect()  // 设置声色和音效
    }

    /**
     * Builds new lists from a server or cached response. typeId 1 entries become voice changer
     * items and typeId 2 entries become sound effect items; any other typeId is ignored, and
     * entries failing isValid are skipped. The lists are replaced as a whole rather than merged.
     */
    private fun processVoiceChangerOptionsResp(data: VoiceChangerOptionsResp) {
        LogInjectManager.info("Inject_VoiceChangerImpl", "processVoiceChangerOptionsResp", data)
        Logger.info(LOG_TAG, "processVoiceChangerOptionsResp")
        // A response with no data entries returns early, so the existing lists, the selection and
        // the null "not loaded" state are left untouched and no event is posted.
        if (StringUtils2.isEmpty(data.data)) return
        val voiceChangers = mutableListOf<VoiceChangerItem>()
        val soundEffects = mutableListOf<SoundEffectItem>()
        data.data?.forEach { options ->
            if (options != null) {
                when (options.typeId) {
                    // 1：声色
                    1 -> {
                        options.voiceChangerList?.forEach {
                            if (it?.isValid() == true) {
                                val item = it.createVoiceChangerItem()
                                // If several items carry the selected flag, the last one in the
                                // response becomes current.
                                if (it.isSelected()) {
                                    currentVoiceChanger = item
                                    Logger.info(LOG_TAG, "processVoiceChangerOptionsResp mCurSelectVoiceChanger = $currentVoiceChanger")
                                }
                                voiceChangers.add(item)
                            }
                        }
                    }
                    // 2：音效
                    2 -> {
                        options.voiceChangerList?.forEach {
                            if (it?.isValid() == true) {
                                val item = it.createSoundEffectItem()
                                if (it.isSelected()) {
                                    currentSoundEffect = item
                                    Logger.info(LOG_TAG, "processVoiceChangerOptionsResp mCurSelectSoundEffect = $currentSoundEffect")
                                }
                                soundEffects.add(item)
                            }
                        }
                    }
                }
            }
        }
        voiceChangerList = voiceChangers
        soundEffectList = soundEffects
        // Clears a selection left from an earlier state when the new list flags nothing.
        if (voiceChangers.firstOrNull { it.isItemSelected() } == null) {
            currentVoiceChanger = null
            Logger.info(LOG_TAG, "processVoiceChangerOptionsResp no voiceChanger selected")
        }
        if (soundEffects.firstOrNull { it.isItemSelected() } == null) {
            currentSoundEffect = null
            Logger.info(LOG_TAG, "processVoiceChangerOptionsResp no soundEffect selected")
        }
        Logger.info(LOG_TAG, "processVoiceChangerOptionsResp reuslt: mCurVoiceChangerList=${voiceChangerList?.joinToString(",")}  mCurSoundEffectList=${soundEffectList?.joinToString(",")}")
        // Only the list views are told about the change. The engine is set later, either on
        // publish success or by a selection.
        EventBus.getInstance().post(createVoiceChangerListUpdateEvent())
    }

    /**
     * Fetches the active voice changers of users in the current top and sub channel. Entries are
     * merged into userVoiceChangers without clearing it first. A single
     * UserVoiceChangerUpdateEvent follows the whole batch.
     */
    private fun queryRoomVoiceChangerList() {
        LogInjectManager.info("Inject_VoiceChangerImpl", "queryRoomVoiceChangerList")
        Logger.info(LOG_TAG, "queryRoomVoiceChangerList")
        val url = ChannelUrlProvider.channelVoiceChangerSettingUrl
        val topSid = (RoomV2Core.getInstance() as FenneRoRoomCore).currentTopSid
        val subSid = (RoomV2Core.getInstance() as FenneRoRoomCore).currentSubSid
        HttpServiceFactory.getInstance().getApi(VoiceChangerApi::class.java)
            .queryRoomVoiceChangerList(url, topSid, subSid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                LogInjectManager.info("Inject_VoiceChangerImpl", "queryRoomVoiceChangerList\$lambda-11", this, it)
                Logger.info(LOG_TAG, "queryRoomVoiceChangerList onResult = $it")
                it.data?.forEach {
                    if (it?.voiceChanger != null) {
                        Logger.info(LOG_TAG, "mCacheUserVoiceChangerList put uid = ${it.uid}, voiceChanger = ${it.voiceChanger}")
                        // An entry without a uid is stored under 0.
                        userVoiceChangers.put(it.uid ?: 0, it.voiceChanger)
                    }
                }
                EventBus.getInstance().post(UserVoiceChangerUpdateEvent())
            }, { throwable ->
                LogInjectManager.info("Inject_VoiceChangerImpl", "queryRoomVoiceChangerList\$lambda-12", throwable)
                Logger.error(LOG_TAG, "queryRoomVoiceChangerList onError", throwable)
            })
            .let { addDisposable(it) }
    }

    companion object {
        const val ACTION_NONE = 0
        const val ACTION_ENABLE = 1
        const val ACTION_DISABLE = 2
        /**
         * Log tag shared by every Logger call in this class.
         */
        private const val LOG_TAG = "VoiceChanger-Impl"
    }

    /**
     * Leaving the channel runs the full teardown in leaveChannel.
     */
    @BusEvent(scheduler = 2)
    fun onLeaveCurrentChannel(leaveChannelEvent: LeaveChannelEvent) {
        LogInjectManager.info("Inject_VoiceChangerImpl", "leaveCurrentChannel", leaveChannelEvent)
        Logger.info(LOG_TAG, "leaveCurrentChannel topSid = ${leaveChannelEvent.info.topSid} subSid= ${leaveChannelEvent.info.subSid}")
        leaveChannel()
    }

    @BusEvent(scheduler = 2)
    fun onJoinChannelSuccess(joinChannelEvent: JoinChannelEvent) {
        LogInjectManager.info("Inject_VoiceChangerImpl", "onJoinChannelSuccess", joinChannelEvent)
        Logger.info(LOG_TAG, "onJoinChannelSuccess $joinChannelEvent")
        joinChannel()
    }

    /**
     * A new login refreshes the options from the cache and the network. Logout clears the lists
     * beforehand, so the cache is read for the new uid.
     */
    @BusEvent(scheduler = 2)
    fun onLoginSuccess(event: LoginSucceedEvent) {
        LogInjectManager.info("Inject_VoiceChangerImpl", "onLoginSuccess", event)
        Logger.info(LOG_TAG, "onLoginSuccess")
        Logger.info(LOG_TAG, "onLoginSuccess queryVoiceChangerAndSoundEffect")
        queryVoiceChangerAndSoundEffect(true).subscribe({ }, {
            Logger.error(LOG_TAG, "onLoginSuccess queryVoiceChangerAndSoundEffect onError", it)
        })
            .let { addDisposable(it) }
    }

    /**
     * Logout runs clear: the lists, selections, user cache, subscriptions and pending re-apply are
     * all dropped.
     */
    @BusEvent(scheduler = 2)
    fun onLogout(event: LogoutEvent?) {
        LogInjectManager.info("Inject_VoiceChangerImpl", "onLogout", event)
        Logger.info(LOG_TAG, "onLogout")
        clear()
    }

    override fun getCurrentSelectSoundEffect(): SoundEffectItem? {
        LogInjectManager.info("Inject_VoiceChangerImpl", "getCurrentSelectSoundEffect")
        currentSoundEffect?.let {
            Logger.info(LOG_TAG, "getCurrentSelectSoundEffect = $it")
        }
        return currentSoundEffect
    }

    override fun getCurrentSelectVoiceChanger(): VoiceChangerItem? {
        LogInjectManager.info("Inject_VoiceChangerImpl", "getCurrentSelectVoiceChanger")
        currentVoiceChanger?.let {
            Logger.info(LOG_TAG, "getCurrentSelectVoiceChanger = $it")
        }
        return currentVoiceChanger
    }

    /**
     * Returns a new list each time, so callers may change it freely. When nothing is loaded, the
     * result is an empty list rather than null.
     */
    override fun getSoundEffectList(): MutableList<SoundEffectItem> {
        LogInjectManager.info("Inject_VoiceChangerImpl", "getSoundEffectList")
        val list = mutableListOf<SoundEffectItem>()
        if (!StringUtils2.isEmpty(soundEffectList)) {
            Logger.info(LOG_TAG, "getSoundEffectList = ${soundEffectList?.joinToString(",")}")
            list.addAll(soundEffectList!!)
        } else {
            Logger.info(LOG_TAG, "getSoundEffectList = empty")
        }
        return list
    }

    /**
     * Returns null for the user's own uid when isYoVoice is false, for a uid with no entry, and
     * for an entry whose id is 0. For example, uid 42 stored with id 0 gives null.
     */
    override fun getUserActiveVoiceChanger(uid: Long): VoiceChangerOptionsItem? {
        LogInjectManager.info("Inject_VoiceChangerImpl", "getUserActiveVoiceChanger", uid)
        // 非yo语音时不返回自己的变声器
        if (!PlatformUtil.isYoVoice() && uid == LoginHelper.getUid()) {
            Logger.info(LOG_TAG, "getUserActiveVoiceChanger myUid == uid, uid = $uid, return null")
            return null
        }
        val voiceChanger = userVoiceChangers.get(uid)
        Logger.info(LOG_TAG, "getUserActiveVoiceChanger uid = $uid, voiceChanger = $voiceChanger")
        val isActive = voiceChanger != null && voiceChanger.id != 0
        return if (isActive) voiceChanger else null
    }

    override fun getVoiceChangerList(): MutableList<VoiceChangerItem> {
        LogInjectManager.info("Inject_VoiceChangerImpl", "getVoiceChangerList")
        val list = mutableListOf<VoiceChangerItem>()
        if (!StringUtils2.isEmpty(voiceChangerList)) {
            Logger.info(LOG_TAG, "getVoiceChangerList = ${voiceChangerList?.joinToString(",")}")
            list.addAll(voiceChangerList!!)
        } else {
            Logger.info(LOG_TAG, "getVoiceChangerList = empty")
        }
        return list
    }

    /**
     * Returns false whenever isYoVoice is false. Otherwise either kind with a non-zero id is
     * enough; for example, a voice changer with id 0 and a sound effect with id 5 gives true.
     */
    override fun hasActiveVoiceChanger(): Boolean {
        LogInjectManager.info("Inject_VoiceChangerImpl", "hasActiveVoiceChanger")
        if (!PlatformUtil.isYoVoice()) {
            Logger.info(LOG_TAG, "非yo语音，hasActiveVoiceChanger return false")
            return false
        }
        Logger.info(LOG_TAG, "hasActiveVoiceChanger: mCurSelectVoiceChanger = $currentVoiceChanger, mCurSelectSoundEffect = $currentSoundEffect")
        return (currentVoiceChanger != null && currentVoiceChanger!!.id != 0) ||
            (currentSoundEffect != null && currentSoundEffect!!.id != 0)
    }

    /**
     * Runs the same teardown as a full leave, so data from the old sub channel does not carry
     * over.
     */
    override fun onChangeSubChannelBefore(subChannelChangeEvent: SubChannelChangeEvent) {
        LogInjectManager.info("Inject_VoiceChangerImpl", "onChangeSubChannelBefore", subChannelChangeEvent)
        Logger.info(LOG_TAG, "onChangeSubChannelBefore $subChannelChangeEvent")
        leaveChannel()
    }

    override suspend fun onReceiveGameInfo(cast: RoomInfoUpdateCast) {
        LogInjectManager.info("Inject_VoiceChangerImpl", "onReceiveGameInfo", cast)
        Logger.info(LOG_TAG, "onReceiveGameInfo RoomInfoUpdateCast")
        // Both overloads react the same way to any room info change.
        resetVoiceChangerIfNeed()
    }

    override suspend fun onReceiveGameInfo(data: RoomInfoResp?) {
        LogInjectManager.info("Inject_VoiceChangerImpl", "onReceiveGameInfo", data)
        Logger.info(LOG_TAG, "onReceiveGameInfo RoomInfoResp")
        resetVoiceChangerIfNeed()
    }

    /**
     * The BehaviorSubject first gets the snapshot built after the cache load. With updateFromNet
     * it then gets the network snapshot and completes, or receives onError if the request fails.
     * Subscribers that attach before the response get the latest snapshot and then the network
     * one.
     */
    override fun queryVoiceChangerAndSoundEffect(updateFromNet: Boolean): Observable<VoiceChangerListUpdateEvent> {
        LogInjectManager.info("Inject_VoiceChangerImpl", "queryVoiceChangerAndSoundEffect", updateFromNet)
        val subject = BehaviorSubject.create<VoiceChangerListUpdateEvent>()
        Logger.info(LOG_TAG, "queryVoiceChangerAndSoundEffect updateFromNet = $updateFromNet")
        initLocalVoiceChangerOptionsIfNeed()
        subject.onNext(createVoiceChangerListUpdateEvent())
        if (updateFromNet) {
            val url = ChannelUrlProvider.getVoiceChangerOptionsUrl
            HttpServiceFactory.getInstance().getApi(VoiceChangerApi::class.java)
                .getVoiceChangerOptions(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    LogInjectManager.info("Inject_VoiceChangerImpl", "queryVoiceChangerAndSoundEffect\$lambda-13", this, subject, it)
                    Logger.info(LOG_TAG, "getVoiceChangerOptions onResult = $it")
                    // The order matters. The fields are updated first, so the cache, the emitted
                    // snapshot and checkNeedShowChatTips all see the new selection.
                    processVoiceChangerOptionsResp(it)
                    saveLocalVoiceChangerOptions(it)
                    subject.onNext(createVoiceChangerListUpdateEvent())
                    subject.onComplete()
                    checkNeedShowChatTips()
                }, {
                    LogInjectManager.info("Inject_VoiceChangerImpl", "queryVoiceChangerAndSoundEffect\$lambda-14", subject, it)
                    Logger.error(LOG_TAG, "getVoiceChangerOptions onError", it)
                    subject.onError(it)
                }).let { addDisposable(it) }
        } else {
            subject.onComplete()
        }
        return subject
    }

    override fun setSelectVoiceChanger(voiceChangerId: Int): Observable<SetSelectVoiceChangerResp> {
        // The server response is emitted whether or not isSuccess is true. Local state, the engine
        // and the tip change only on success, and only after onNext and onComplete. Code that runs
        // inside those callbacks therefore still sees the previous selection through the getters.
        LogInjectManager.info("Inject_VoiceChangerImpl", "setSelectVoiceChanger", voiceChangerId)
        Logger.info(LOG_TAG, "setSelectVoiceChanger voiceChangerId=$voiceChangerId")
        val topSid = (RoomV2Core.getInstance() as FenneRoRoomCore).currentTopSid
        val subSid = (RoomV2Core.getInstance() as FenneRoRoomCore).currentSubSid
        Logger.info(LOG_TAG, "setSelectVoiceChanger sid=$topSid, ssid=$subSid, uid=${LoginHelper.getUid()}")
        val subject = BehaviorSubject.create<SetSelectVoiceChangerResp>()
        val url = ChannelUrlProvider.setVoiceChangerUrl
        HttpServiceFactory.getInstance().getApi(VoiceChangerApi::class.java)
            .setVoiceChangerId(url, voiceChangerId, topSid, subSid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                LogInjectManager.info("Inject_VoiceChangerImpl", "setSelectVoiceChanger\$lambda-22", subject, this, voiceChangerId, it)
                Logger.info(LOG_TAG, "setSelectVoiceChanger onResult = $it")
                subject.onNext(it)
                subject.onComplete()
                if (it.isSuccess) {
                    processSetSelectVoiceChangerSuccess(voiceChangerId)
                    checkNeedShowChatTips()
                }
            }, {
                LogInjectManager.info("Inject_VoiceChangerImpl", "setSelectVoiceChanger\$lambda-23", subject, it)
                Logger.error(LOG_TAG, "setSelectVoiceChanger onError", it)
                subject.onError(it)
            }).let { addDisposable(it) }

        return subject
    }

    override fun updateVoiceChangerOptions() {
        // Fire-and-forget refresh: the returned subject is dropped, and the network subscription
        // inside is still tracked by addDisposable.
        LogInjectManager.info("Inject_VoiceChangerImpl", "updateVoiceChangerOptions")
        Logger.info(LOG_TAG, "updateVoiceChangerOptions")
        queryVoiceChangerAndSoundEffect(true)
    }
}
