/*
 * Tracks who is audible in the current voice channel and publishes that as speaker and volume
 * lists over EventBus, while also starting and stopping the local user's audio publishing and
 * switching denoise according to music detection. Construction subscribes to mic, speaker,
 * render-volume, capture-volume, music and Thunder events. Join and leave bus events flip
 * joinChannel and start or stop three self-rescheduling runnables on a main-thread handler.
 * Incoming events feed audioVolumeList, volumeChangeList, micInSpeakerList and channelSpeakList,
 * and the runnables expire stale entries every two seconds and repost the lists. Leaving the
 * channel runs destroy, which clears every list, drops all pending handler work and stops
 * publishing.
 */
package com.yy.mobile.plugin.fennero.core.media

import android.Manifest
import android.os.Build
import android.os.Looper
import android.telephony.TelephonyManager
import androidx.collection.LongSparseArray
import app.stream.listener.AudioConfigProvider as AudioConfigCallback
import app.channel.admin.DreamerPhoneCallStateChangedEvent
import app.channel.admin.MuteState
import channel.ChannelService as IChannelCore
import channel.JoinChannelEvent
import channel.JoinSameChannelEvent
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.basemedia.api.template.DreamerTemplate
import com.example.configcenter.Publess
import com.yanzhenjie.permission.AndPermission
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.util.AppConfig
import com.yy.core.base.BaseCore
import com.garvato.core.channel.ChannelInfo
import com.garvato.core.channel.ChannelState
import com.yy.core.ent.peiwan.function.RoomClientOnChannelSpeakListArgs
import com.yy.core.media.channel.MicSpeaker
import com.yy.core.room.bean.ChannelOpenMicType
import com.yy.dreamer.plugin.liveanchorapi.AudioEffectApi
import com.yy.dreamer.plugin.liveanchorapi.LiveAnchorApi
import com.yy.dreamer.plugin.liveanchorapi.MicApi
import com.yy.dreamer.statisticmonitor.StatisticMonitorManager
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.CompletionRateStatisticDataPool
import com.yy.dreamer.statisticmonitor.biz.completionrate.bean.LoadedEvent
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomAudioLoadedSampling
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.dreamer.baseapi.common.MaskType
import com.yy.mobile.dreamer.baseapi.common.PlatformUtil
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.TemplateManager
import com.yy.mobile.plugin.fennero.core.entity.ChannelOpenMicAudioConfig
import com.yy.mobile.plugin.fennero.core.room.FenneRoRoomCore
import com.yy.mobile.plugin.fennero.core.room.RoomV2Core
import com.yy.mobile.sdkwrapper.flowmanagement.api.audio.AudioManager
import com.yy.mobile.sdkwrapper.flowmanagement.internal.common.AudioEngineHolder
import com.yy.mobile.util.MainHandler
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import channel.LeaveChannelEvent
import ServiceLocator2.ServiceLocator
import mediacore.AudioVolumeEntry
import audio.AudioDeviceApi as IMediaCore
import event.AudioCaptureVolumeEvent
import mediaevent.AudioRenderVolumeInfo
import mediaevent.AudioSpeakerInfo
import micevent.MicStateEvent
import app.model.BooleanWrapper
import app.model.IntWrapper
import musicevent.MusicCaptureVolumeEvent
import app.phone.PhoneStateController
import speakerevent.AudioVolumeListEvent
import micevent.MicSpeakerListEvent
import speakerevent.VolumeChangeListEvent
import statistic.StatisticHolder
import bgm.BgmStateEvent as ThunderDownloadListener
import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import tv.athena.live.streamanagerchor.config.AudioQualityConfig
import tv.athena.live.streambase.YLKEngine
import tv.athena.live.streambase.thunder.AbscThunderEventListener
import tv.athena.live.streambase.thunder.ThunderManager
import tv.athena.util.RuntimeInfo
import userinfo.UserInfoService
import liveapi.ApiHolder as ViewerComponentHolder

@DartsRegister(dependent = IMediaCore::class, lazyLoad = false)
class MediaCoreImpl : BaseCore(), IMediaCore, com.yy.core.media.channel.AiDenoiseCapability, EventCompat {

    companion object {
        const val TAG = "MediaCoreImpl"
        /**
         * Silence window in milliseconds. A volume-change entry this old is dropped, and so is a
         * non-speaking mic speaker whose startTime is at least this far in the past.
         */
        const val VOLUME_CHANGE_TIMEOUT_MS = 4000
        /**
         * Period of all three sweep runnables. It is also the delay before the mic speaker sweep
         * first runs after a join.
         */
        const val RUNNABLE_INTERVAL_MS = 2000L
    }

    /**
     * Created once in onEventBind and reused; bindEvent is called on every onEventBind.
     */
    private var eventBinder: EventBinder? = null
    /**
     * Every runnable and delayed statistic post goes through this main-looper handler, so destroy
     * can cancel all of them with a single removeCallbacksAndMessages(null).
     */
    private val handler = MainHandler(Looper.getMainLooper())
    /**
     * Ordered speaker queue. Existing entries keep their position when they speak again, and new
     * speakers are appended at the end. addStart/addStop are synchronized, but the sweep runnable
     * also mutates it on the main thread.
     */
    private var micInSpeakerList =  LinkedList<MicSpeaker>()
    /**
     * uid → last AudioSpeakerInfo state (1 or 2). Entries are removed on state 3, so presence here
     * means the remote user has an audio stream.
     */
    private var channelSpeakList = LongSparseArray<Int>()
    /**
     * Entries with volume > 0, used for the ripple display. The copy-on-write list lets the sweep
     * loops remove entries while iterating a snapshot without a ConcurrentModificationException.
     */
    private val audioVolumeList = CopyOnWriteArrayList<AudioVolumeEntry>()
    /**
     * Entries for any volume, including 0, kept only outside MicQueue mode. Callers of
     * getCurrentChannelVolumeChangeList receive this same live list.
     */
    private val volumeChangeList = CopyOnWriteArrayList<AudioVolumeEntry>()

    /**
     * Removed and re-added on each join, and removed on leave, so it is registered with
     * LiveAnchorApi at most once per channel.
     */
    private var publisherEventHandler: DreamerPublisherEventHandler = DreamerPublisherEventHandler(true)

    /**
     * Guards that onJoinChannel and onLeaveChannel run once per channel. Every path flips it with
     * compareAndSet, so repeated join or leave events are no-ops.
     */
    private val joinChannel = AtomicBoolean(false)
    /**
     * Top and sub channel ids captured on join. onJoinChannelSuccess compares them to tell a new
     * channel from a repeated event for the same one.
     */
    private var curTopSid: Long = 0L
    private var curSubSid: Long = 0L
    /**
     * Last volume reported for music track type 1 (main) and type 2 (sub). A non-zero
     * subAudioStatus keeps the local user in the speaker queue even with the mic closed.
     */
    private var mainAudioStatus: Int = 0
    private var subAudioStatus: Int = 0

    //用户是否打开麦克风
    private val userMusicOpen = AtomicBoolean(false)
    //是否在检测到音乐
    private val musicDetecting = AtomicBoolean(false)
    //音频配置
    private var audioConfig: AudioConfigPubless? = null
    //进频道的时间戳，用于打点
    private var templateName = ""
    /**
     * Created lazily in bindPhoneStateController and nulled on unbind, so each join binds a fresh
     * controller.
     */
    private var phoneStateController: PhoneStateController? = null

    /**
     * Read by mIAudioConfigCallback when the publisher asks for quality settings. It is set only
     * when a publish actually starts and reset to DEFAULT on leave.
     */
    private var mCurChannelOpenMicType = ChannelOpenMicType.DEFAULT

    /**
     * Callback handed to LiveAnchorApi before publishing. It is evaluated lazily at call time, so
     * it sees the map declared below and any remote overrides pulled later.
     */
    private val mIAudioConfigCallback = AudioConfigCallback {
        Logger.i(TAG, "getAudioConfig mCurChannelOpenMicType = $mCurChannelOpenMicType")

        // A type with no entry falls back to 11/64/80, the same values DEFAULT starts with. For
        // example, ONE_CHAT yields 6/18/80 unless remote config replaced it.
        mAudioQualityConfigs[mCurChannelOpenMicType.type] ?: AudioQualityConfig().apply {
            thunderCode = 11
            bitrate = 64
            serverCode = 80
        }
    }

    /**
     * Built-in quality table keyed by ChannelOpenMicType.type. pullChannelOpenMicAudioConfig
     * overwrites individual entries when the remote config provides them.
     */
    private var mAudioQualityConfigs: MutableMap<Int, AudioQualityConfig> = mutableMapOf<Int, AudioQualityConfig>().apply {
            this[ChannelOpenMicType.DEFAULT.type] = defaultConfig(11, 64, 80)
            this[ChannelOpenMicType.PC_SKILL_ROOM.type] = defaultConfig(11, 64, 80)
            this[ChannelOpenMicType.LOVE.type] = defaultConfig(11, 64, 80)
            this[ChannelOpenMicType.ONE_CHAT.type] = defaultConfig(6, 18, 80)
        }

    /**
     * Plain helper; it can be called from the property initializer above because member functions
     * need no initialized state.
     */
    private fun defaultConfig(thunderCode: Int, bitrate: Int, serverCode: Int): AudioQualityConfig {
            return AudioQualityConfig().apply {
                this.thunderCode = thunderCode
                this.bitrate = bitrate
                this.serverCode = serverCode
            }
    }

    /**
     * Kotlin runs initializers in textual order, so the runnables declared further down are still
     * unset while this block runs; code here must not touch them directly.
     */
    init {
        // Binds the @BusEvent methods (join, same-channel join, leave, Thunder download) through
        // the event binder.
        onEventBind()
        registMicStateInfoEvent()
        registAudioSpeakerInfoEvent()
        registAudioRenderVolumeInfoEvent()
        registerAudioCaptureVolumeEvent()
        registerMusicCaptureVolumeEvent()
        registerThunderEventListener()
        registerMusicDetectResult()

        // Local helper. Only non-null sections of the remote config replace table entries; an
        // absent section keeps the built-in value. It has no scheduler hop, so the map is written
        // on whatever thread Publess emits on.
        fun pullChannelOpenMicAudioConfig() {
            Publess.of(ChannelOpenMicAudioConfig::class.java)
                .pull()
                .subscribe(
                    { channelOpenMicAudioConfig ->
                        Logger.i(TAG, "pullChannelOpenMicAudioConfig result=$channelOpenMicAudioConfig")
                        channelOpenMicAudioConfig.defaultRoom?.also {
                            mAudioQualityConfigs[ChannelOpenMicType.DEFAULT.type] = it
                        }
                        channelOpenMicAudioConfig.pcZensaTra?.also {
                            mAudioQualityConfigs[ChannelOpenMicType.PC_SKILL_ROOM.type] = it
                        }
                        channelOpenMicAudioConfig.love?.also {
                            mAudioQualityConfigs[ChannelOpenMicType.LOVE.type] = it
                        }
                        channelOpenMicAudioConfig.oneChat?.also {
                            mAudioQualityConfigs[ChannelOpenMicType.ONE_CHAT.type] = it
                        }
                    },
                    {
                        Logger.e(TAG, "pullChannelOpenMicAudioConfig onError", it)
                    }
                )
        }

        // Pulls on the IO scheduler and stores the result on the main thread. On error audioConfig
        // stays as it was; while it is null, every aivad check fails and music detection stays
        // off.
        fun pullAudioConfig() {
            Publess.of(AudioConfigPubless::class.java)
                .pull()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        Logger.d(TAG, "#音乐检测# AudioConfigPubless $it")
                        audioConfig = it
                    },
                    {
                    }
                )
        }

        // Both pulls are repeated each time Publess reports Ready, so a later Ready refreshes the
        // quality table and audioConfig.
        Publess.state.subscribe {
            if (it == Publess.State.Ready) {
                Logger.i(TAG, "Publess ready")
                pullChannelOpenMicAudioConfig()
                pullAudioConfig()
            }
        }
    }

    /**
     * 删除自己的波纹
     */
    private fun delAudioVolumeUser(): Boolean {
        // Returns false and leaves the lists untouched when not logged in. Otherwise it drops the
        // user's own entries from both volume lists and reposts the ripple list.
        val userInfo = LoginHelper.getUid()
        return if (LoginHelper.isLogin()) {
            removeAudioVolumeList(userInfo)
            removeVolumeChangeList(userInfo)
            EventBus.getDefault().post(AudioVolumeListEvent(audioVolumeList))
            true
        } else {
            Logger.i(TAG, "delAudioVolumeUser userInfo is NULL or userInfo is not login")
            false
        }
    }


    /**
     * Posts the whole array with the event so listeners receive the current uid → state snapshot
     * after the removal.
     */
    private fun delChannelSpeakList(uid: Long, state: Int) {
        channelSpeakList.remove(uid)
        EventBus.getDefault().post(RoomClientOnChannelSpeakListArgs(uid, state, channelSpeakList))
    }

    /**
     * LongSparseArray.append behaves like put when the key is not larger than the existing keys,
     * so a repeated uid just updates its state.
     */
    private fun addChannelSpeak(uid: Long, state: Int) {
        channelSpeakList.append(uid, state)
        EventBus.getDefault().post(RoomClientOnChannelSpeakListArgs(uid, state, channelSpeakList))
    }

    /**
     * True only when the uid has an entry whose state is not 3. For example, uid 42 stored with
     * state 1 gives true, and a uid never seen gives false.
     */
    private fun hasRemoteAudioOf(uid: Long): Boolean {
        return channelSpeakList.containsKey(uid) && !(channelSpeakList.get(uid) == 3)
    }

    /**
     * Sweeps the ripple list every RUNNABLE_INTERVAL_MS and always reposts it, even when nothing
     * changed.
     */
    private val audioVolumeRunnable = object : Runnable {
        override fun run() {
            for (entry in audioVolumeList) {
                val offset = System.currentTimeMillis() - entry.time
                // Strict comparison: an entry stamped at time T survives a sweep at T+6000 and is
                // removed at T+6001 or later.
                if (offset > 6000L) {
                    Logger.i(TAG, "AudioVolume remove: expired time uid=${entry.uid},time=$offset")
                    audioVolumeList.remove(entry)
                }
                // The local user's entry is also dropped whenever isOpenMic is false, because
                // capture volume can arrive while the mic is muted.
                if (entry.uid == LoginHelper.getUid() && !isOpenMic()) {
                    Logger.i(TAG, "AudioVolume current LoginUser is close")
                    audioVolumeList.remove(entry)
                }
            }
            EventBus.getDefault().post(AudioVolumeListEvent(audioVolumeList))
            // Cancelling before reposting keeps a single pending copy, which matters because
            // addOrUpdateAudioVolumeList also calls run() directly.
            handler.removeCallbacks(this)
            handler.postDelayed(this, RUNNABLE_INTERVAL_MS)
        }
    }

    /**
     * Handles one deduplicated render sample. It does nothing before a join or for a uid without
     * an active remote stream in channelSpeakList.
     */
    private fun onAudioRenderVolumeInfoEvent(args: AudioRenderVolumeInfo) {
        if (!joinChannel.get()) {
            Logger.i(TAG, "onAudioRenderVolume not join channel !!!")
            return
        }
        if (!hasRemoteAudioOf(args.uid)) {
            Logger.i(TAG, "onAudioRenderVolume uid:" + args.uid + " not has audio !!!")
            return
        }
        Logger.i(TAG, "--------> AudioVolume onAudioRenderVolume uid=${args.uid}, volume=${args.volume}")
        val audioVolumeInfo = AudioVolumeEntry().apply {
            uid = args.uid
            volume = args.volume
            time = System.currentTimeMillis()
        }
        // A positive volume marks the uid as speaking. A zero volume stops remote users only; the
        // local user's state comes from mic and capture events instead.
        if (args.volume > 0) {
            addOrUpdateAudioVolumeList(audioVolumeInfo)
            handleVoiceStart(args.uid)
        } else
            if (LoginHelper.getUid() != args.uid) {
                handleVoiceStop(args.uid)
            }

        // A separate entry object is built because addOrUpdate mutates stored entries in place;
        // sharing one instance would tie the two lists' values together.
        val volumeChangeInfo = AudioVolumeEntry().apply {
            uid = args.uid
            volume = args.volume
            time = System.currentTimeMillis()
        }
        addOrUpdateVolumeChangeList(volumeChangeInfo)
    }

    /**
     * Empties the queue, announces the empty queue, then clears both volume lists and stops all
     * three sweeps.
     */
    private fun clearSpeakerLinkedList() {
        Logger.i(TAG, "clearSpeakerLinkedList")
        micInSpeakerList.clear()
        removeMicRunnable()
        EventBus.getDefault().post(MicSpeakerListEvent(micInSpeakerList))
        audioVolumeList.clear()
        volumeChangeList.clear()
        stopAudioVolumeRunnable()
        stopVolumeChangeRunnable()
    }

    private fun removeMicRunnable() {
        handler.removeCallbacks(mMicSpeakerRunnable)
    }

    /**
     * Speaker-queue sweep, first scheduled 2 s after a join and then every RUNNABLE_INTERVAL_MS.
     * It posts the queue only when it was non-empty at the start.
     */
    private val mMicSpeakerRunnable = object : Runnable {
        override fun run() {
            if (micInSpeakerList.size <= 0) {
                Logger.d(TAG, "mMicSpeakerRunnable size 0 !")
            } else {
                val iterator = micInSpeakerList.iterator()
                while (iterator.hasNext()) {
                    val memberEntry = iterator.next()
                    // The local user's entry is governed only by mic state and the sub track, so
                    // the timeout and stream checks below are skipped for it.
                    if (memberEntry.uid == LoginHelper.getUid()) {
                        // 仅自己关麦且没有伴奏声音时才移除
                        if (!isOpenMic() && subAudioStatus == 0) {
                            Logger.i(TAG, "mMicSpeakerRunnable LoginUser is close")
                            iterator.remove()
                        }
                        continue
                    }
                    // A remote user who started at time S and is no longer speaking is dropped at
                    // the first sweep at or after S+4000 ms.
                    if (memberEntry.startTime != 0L && !memberEntry.isSpeaking) {
                        if (System.currentTimeMillis() - memberEntry.startTime >= VOLUME_CHANGE_TIMEOUT_MS) {
                            Logger.i(TAG, "mMicSpeakerRunnable mute timeout uid=${memberEntry.uid}")
                            iterator.remove()
                        }
                    }
                    // An entry that never started is kept only while the uid still has a remote
                    // audio stream.
                    if (memberEntry.startTime == 0L
                        && !hasRemoteAudioOf(memberEntry.uid)
                    ) {
                        Logger.i(TAG, "mMicSpeakerRunnable no audio status uid=" + memberEntry.uid)
                        iterator.remove()
                    }
                }

                Logger.d(TAG, "mMicSpeakerRunnable omMicInSpeakerLinkedList = $micInSpeakerList")
                EventBus.getDefault().post(MicSpeakerListEvent(micInSpeakerList))
            }

            // Cancel-then-post keeps one pending copy even when addStopQueneMicSpeaker runs the
            // sweep directly.
            handler.removeCallbacks(this)
            handler.postDelayed(this, RUNNABLE_INTERVAL_MS)
        }
    }


    /**
     * Drops volume-change entries at least 4000 ms old and posts only when something was removed.
     * It reposts itself without cancelling, so it should be started through
     * startVolumeChangeRunnable.
     */
    private val mVolumeChangeListRunnable = object : Runnable {
        override fun run() {
            var isChanged = false
            for (entry in volumeChangeList) {
                val offset = System.currentTimeMillis() - entry.time
                if (offset >= VOLUME_CHANGE_TIMEOUT_MS) {
                    volumeChangeList.remove(entry)
                    isChanged = true
                }
            }
            if (isChanged) {
                EventBus.getDefault().post(VolumeChangeListEvent(volumeChangeList))
            }
            handler.postDelayed(this, RUNNABLE_INTERVAL_MS)
        }
    }

    /**
     * Removes at most one entry, the first matching uid, and posts only if one was found.
     */
    private fun removeVolumeChangeList(uid: Long) {
        var isChanged = false
        for (entry in volumeChangeList) {
            if (entry.uid == uid) {
                volumeChangeList.remove(entry)
                isChanged = true
                break
            }
        }
        if (isChanged) {
            EventBus.getDefault().post(VolumeChangeListEvent(volumeChangeList))
        }
    }

    /**
     * Removes only the first entry for the uid and posts nothing; callers post the ripple list
     * themselves.
     */
    private fun removeAudioVolumeList(uid: Long) {
        Logger.i(TAG, "AudioVolume remove: removeAudioVolumeList uid=$uid")
        for (entry in audioVolumeList) {
            if (entry.uid == uid) {
                audioVolumeList.remove(entry)
                break
            }
        }
        Logger.i(TAG, "AudioVolume remove uid=$uid size=${audioVolumeList.size}, $audioVolumeList")
    }

    private fun stopAudioVolumeRunnable() {
        handler.removeCallbacks(audioVolumeRunnable)
    }

    /**
     * Cancel then post runs the sweep immediately and leaves exactly one pending copy.
     */
    private fun startAudioVolumeRunnable() {
        Logger.i(TAG, "AudioVolume startAudioVolumeRunnable+++++")
        handler.removeCallbacks(audioVolumeRunnable)
        handler.post(audioVolumeRunnable)
    }

    private fun stopVolumeChangeRunnable() {
        handler.removeCallbacks(mVolumeChangeListRunnable)
    }

    /**
     * Same pattern: the sweep runs at once, and its own postDelayed keeps it going.
     */
    private fun startVolumeChangeRunnable() {
        Logger.i(TAG, "AudioVolume startVolumeChangeRunnable-----")
        handler.removeCallbacks(mVolumeChangeListRunnable)
        handler.post(mVolumeChangeListRunnable)
    }

    /**
     * Applies only when the aivad flag is set in audioConfig and the room is not KTV.
     */
    private fun onAudioRouteChange() {
        val aivad = audioConfig?.aivad
        if (aivad != true) return

        val templateManager = ServiceLocator.get(ITemplateManager::class.java)
        if (templateManager?.isKtvRoom() == true) return

        // Route 0 is treated as the plugged case. Detection is enabled, and denoise follows the
        // current detection state via onMusicDetectChange; any other route forces denoise on and
        // detection off.
        val isHeadsetPlugged = ServiceLocator.get(MicApi::class.java)?.getAudioRoute() == 0
        Logger.i(TAG, "#音乐检测# 语音路由:${ServiceLocator.get(MicApi::class.java)?.getAudioRoute()}")
        if (isHeadsetPlugged) {
            onMusicDetectChange()
            ServiceLocator.get(MicApi::class.java)?.enableMusicDetector(true)
        } else {
            // default denoise on
            ServiceLocator.get(MicApi::class.java)?.enableDenoise(true)
            ServiceLocator.get(MicApi::class.java)?.enableMusicDetector(false)
        }
    }

    /**
     * Same aivad and KTV gates as onAudioRouteChange. Denoise changes only when the user has
     * opened the mic and the route is 0.
     */
    private fun onMusicDetectChange() {
        val aivad = audioConfig?.aivad
        if (aivad != true) return

        val templateManager = ServiceLocator.get(ITemplateManager::class.java)
        if (templateManager?.isKtvRoom() == true) return

        val userOpen = userMusicOpen.get()
        val musicDetect = musicDetecting.get()
        val isHeadsetPlugged = ServiceLocator.get(MicApi::class.java)?.getAudioRoute() == 0

        Logger.i(TAG, "#音乐检测# 音乐检测状态变化:$musicDetect, 用户开麦状态:$userOpen，有线耳机:$isHeadsetPlugged")
        if (userOpen && isHeadsetPlugged) {

            // 显示检测到音乐的Toast
            if (AppConfig.getInstance().isDebuggable())
                ToastUtil.show("MediaCoreImpl:当前检测到音乐：$musicDetect")

            // Denoise is the inverse of detection: music detected → denoise off, no music →
            // denoise on.
            ServiceLocator.get(MicApi::class.java)?.enableDenoise(!musicDetect)
        }
    }

    /**
     * Runs once per channel when joinChannel flips from false to true.
     */
    private fun onJoinChannel() {
        //开启本地波纹
        startAudioVolumeRunnable()
        //开始混音的波纹
        startVolumeChangeRunnable()
        startMicRunnable()
        // Render-volume display feeds the AudioRenderVolumeInfo stream that drives the remote
        // speaker lists.
        AudioManager.getInstance().enableRenderVolumeDisplay(true)

        //开始检测是否在通话中
        bindPhoneStateController()

        // Removing before adding avoids a duplicate registration if the handler is still attached
        // from earlier.
        ServiceLocator.get(LiveAnchorApi::class.java)?.removePublisherEventHandler(publisherEventHandler)
        ServiceLocator.get(LiveAnchorApi::class.java)?.addPublisherEventHandler(publisherEventHandler)
        ServiceLocator.get(MicApi::class.java)?.enableCaptureVolumeDisplay(true)
        // Assumes the shared room core is a RoomV2Core; any other type throws ClassCastException
        // here.
        curTopSid = (FenneRoRoomCore.getSharedInstance() as RoomV2Core).currentTopSid
        curSubSid = (FenneRoRoomCore.getSharedInstance() as RoomV2Core).currentSubSid

        // A millisecond timestamp string used as the uniqueId of the loaded event. onLeaveChannel
        // clears it, and destroy cancels the pending post.
        templateName = System.currentTimeMillis().toString()
        //延迟2s上报语音首帧事件
        handler.postDelayed({
            StatisticMonitorService.get(RoomAudioLoadedSampling::class.java).addEvent("event1")
            // If the channel was left within the 2 s, templateName is empty and the LoadedEvent is
            // skipped.
            if (!StringUtils2.isEmpty(templateName)) {
                val netType = StatisticMonitorManager.hostDelegate.networkType.value
                StatisticMonitorService.getDataPool(CompletionRateStatisticDataPool::class.java)
                val event = LoadedEvent(netType = netType, eventName = "event4", uniqueId = templateName)
                StatisticMonitorService.get(RoomAudioLoadedSampling::class.java).addEvent(event)
            }
        }, 2000L)

        Logger.i(TAG, "isMicDenoise = ${DartsApi.getDartsNullable(MicApi::class.java)?.isMicDenoise()}")

    }

    @BusEvent(scheduler = 4)
    fun leaveCurrentChannel(args: LeaveChannelEvent) {
        Logger.i(TAG, "leaveCurrentChannel")
        // In the YY mask type, leave events are ignored unless the channel template id equals this
        // literal, so the tracking state stays as it is.
        if (PlatformUtil.getMaskType() === MaskType.YY && ChannelApi.Factory.get().templateId != "268435460") {
            Logger.i("[交友SDK]特殊处理", "leaveCurrentChannel return")
            return
        }
        // Only the first leave after a join tears down; further leave events find the flag already
        // false.
        if (joinChannel.compareAndSet(true, false)) onLeaveChannel()
    }

    @BusEvent(scheduler = 4)
    fun onJoinChannelSuccess(args: JoinChannelEvent) {
        Logger.i(TAG, "onJoinChannelSuccess topSid=" + args.channelInfo?.topSid + " ，subSid=" + args.channelInfo?.subSid + " , mIsJoinChannel=" + joinChannel.get())
        if (PlatformUtil.getMaskType() === MaskType.YY && ChannelApi.Factory.get().templateId != "268435460") {
            Logger.i("[交友SDK]特殊处理", "onJoinChannelSuccess return")
            return
        }
        // When the flag is already set, the event's channel ids are compared with those recorded
        // at join. If they match, nothing changes; otherwise the old channel is torn down so the
        // compareAndSet below re-runs onJoinChannel. Example: recorded 100/200, event 100/201 →
        // leave, then join.
        if (joinChannel.get()) {
            Logger.i(TAG, "onJoinChannelSuccess mCurTopSid = " + curTopSid + ", mCurSubSid = " + curSubSid)
            if (args.channelInfo!=null && curTopSid == args.channelInfo!!.topSid && args.channelInfo!=null && curSubSid == args.channelInfo!!.subSid) {
            } else {
                joinChannel.set(false)
                onLeaveChannel()
            }
        }
        if (joinChannel.compareAndSet(false, true)) onJoinChannel()
    }


    @BusEvent(scheduler = 4)
    fun onJoinSameChannel(args: JoinSameChannelEvent) {
        // Unlike the other guards, a blank template id is not filtered out in YY; only a non-blank
        // id other than the friend template is ignored.
        val templateid = args.channelInfo.templateid
        Logger.i(TAG, "onJoinSameChannel $templateid")
        if (PlatformUtil.getMaskType() === MaskType.YY && !templateid.isNullOrBlank() && DreamerTemplate.TEMPLATE_FRIEND.tpl != templateid) {
            Logger.w(TAG, "onJoinSameChannel ignore in YY")
            return
        }
        if (joinChannel.compareAndSet(false, true)) onJoinChannel()
    }

    @BusEvent(scheduler = 4)
    fun onThunderDownloadInitEvent(args: ThunderDownloadListener) {
        // downloadStatus is compared with true, so null or false never triggers a join.
        Logger.d(TAG, "onThunderDownloadInitEvent downloadStatus=" + args.downloadStatus)
        if (PlatformUtil.getMaskType() === MaskType.YY && DreamerTemplate.TEMPLATE_FRIEND.tpl != ChannelApi.Factory.get().templateId) {
            Logger.w(TAG, "onThunderDownloadInitEvent ignore in YY")
            return
        }
        if (args.downloadStatus == true && joinChannel.compareAndSet(false, true))
            onJoinChannel()
    }

    /**
     * Tears down everything a join set up and resets per-channel state so the next join starts
     * clean.
     */
    private fun onLeaveChannel() {
        Logger.i(TAG, "onLeaveChannel")

        // 停止的音轨波纹
        stopAudioVolumeRunnable()
        stopVolumeChangeRunnable()
        // destroy clears all lists, cancels every handler callback and closes mic publishing.
        destroy()
        unBindPhoneStateController()
        ServiceLocator.get(LiveAnchorApi::class.java)?.removePublisherEventHandler(publisherEventHandler)
        // The next publish uses DEFAULT quality unless the open call supplies a type.
        mCurChannelOpenMicType = ChannelOpenMicType.DEFAULT

        curTopSid = 0
        curSubSid = 0
        mainAudioStatus = 0
        subAudioStatus = 0
        templateName = ""
        // Local capture and encoding are switched off on the Thunder engine, if one exists.
        ThunderManager.getInstance().getThunderEngine()?.enableLocalAudioCapture(false)
        ThunderManager.getInstance().getThunderEngine()?.enableLocalAudioEncoder(false)
        musicDetecting.set(false)
    }

    /**
     * 在用户上麦的时候，更新队列
     */
    private fun handleVoiceStart(uid: Long) {
        // Uses only the cached user info. When it is absent, the speaker is queued with the bare
        // uid and empty nick and avatar.
        val userInfo = DartsApi.getDartsNullable(UserInfoService::class.java)?.getCacheUserInfo(uid)

        if (null != userInfo) {
            addStartQueneMicSpeaker(MicSpeaker(userInfo.uid, userInfo.nick, userInfo.avatar))
        } else {
            Logger.i(TAG, "onVoiceStart requestDetailUserInfo  uid = $uid")
            addStartQueneMicSpeaker(MicSpeaker(uid, "", ""))
        }
    }

    /**
     * 用户下麦时候，从麦序队列中剔除
     */
    private fun handleVoiceStop(uid: Long) {
        addStopQueneMicSpeaker(MicSpeaker(uid, "", ""))
        removeAudioVolumeList(uid)
        removeVolumeChangeList(uid)
    }

    /**
     * Lookup goes through MicSpeaker equality, so a stored entry is matched by whatever that type
     * compares. A match is restarted in place and keeps its queue position; otherwise the new
     * speaker is started and appended.
     */
    @Synchronized
    fun addStartQueneMicSpeaker(micSpeaker: MicSpeaker) {
        Logger.i(TAG, "addStartQueueMicSpeaker micSpeaker uid= " + micSpeaker.uid + " nickname= " + micSpeaker.nick)
        if (micInSpeakerList.contains(micSpeaker)) {
            val micSpeaker1 = micInSpeakerList[micInSpeakerList.indexOf(micSpeaker)]
            micSpeaker1.start()
        } else {
            micSpeaker.start()
            micInSpeakerList.add(micSpeaker)
        }

        EventBus.getDefault().post(MicSpeakerListEvent(micInSpeakerList))
        Logger.i(TAG, "addStartQueueMicSpeaker size = $micInSpeakerList")
    }

    @Synchronized
    fun addStopQueneMicSpeaker(micSpeaker: MicSpeaker) {
        // Does nothing and posts nothing when the uid is not in the queue.
        if (micInSpeakerList.contains(micSpeaker)) {
            val micSpeaker1 = micInSpeakerList[micInSpeakerList.indexOf(micSpeaker)]
            if (micSpeaker1.isSpeaking) {
                micSpeaker1.stop()
                Logger.i(TAG, "addStopQueueMicSpeaker stop " + micSpeaker.uid)
            }
            // The local user's entry is removed at once instead of waiting for the sweep.
            if (micSpeaker1.uid == LoginHelper.getUid()) {
                micInSpeakerList.remove(micSpeaker)
                Logger.i(TAG, "addStopQueueMicSpeaker remove self->" + micSpeaker.uid)
            } else {
                // Remote entries started more than 5000 ms ago are removed now. Younger ones are
                // handed to an immediate sweep, which applies the 4000 ms rule and restarts its 2
                // s cycle.
                if (micSpeaker1.startTime > 0 && System.currentTimeMillis() - micSpeaker1.startTime > 5 * 1000) {
                    Logger.i(TAG, "addStopQueueMicSpeaker 5s remove->" + micSpeaker.uid)
                    micInSpeakerList.remove(micSpeaker)
                } else {
                    Logger.i(TAG, "addStopQueueMicSpeaker wait remove->" + micSpeaker.uid)
                    mMicSpeakerRunnable.run()
                }
            }
            EventBus.getDefault().post(MicSpeakerListEvent(micInSpeakerList))
        } else {
            Logger.i(TAG, "addStopQueueMicSpeaker not contains " + micSpeaker.uid)
        }
    }

    /**
     * The first sweep waits one interval after the join instead of running immediately.
     */
    @Synchronized
    private fun startMicRunnable() {
        removeMicRunnable()
        handler.postDelayed(mMicSpeakerRunnable, RUNNABLE_INTERVAL_MS.toLong())
    }

    /**
     * Handles speaker-state changes from both the EventBus stream and Thunder callbacks, and acts
     * only while the channel state is In_Channel.
     */
    private fun handleAudioSpeakerInfo(args: AudioSpeakerInfo) {
        val channelState = ServiceLocator.get(IChannelCore::class.java)?.channelState
        Logger.i(TAG, "onAudioSpeakerInfoNotify uid = ${args.uid} ,state=${args.state} ,channelState=$channelState")
        if (channelState == ChannelState.In_Channel) {
            when (args.state) {
                // States 1 and 2 record the uid as having a stream, which enables its
                // render-volume samples.
                1, 2 -> addChannelSpeak(args.uid, args.state.toInt())
                // State 3 stops a remote speaker and clears its volume entries; the local user is
                // only removed from the map.
                3 -> {
                    if (args.uid != LoginHelper.getUid())
                        handleVoiceStop(args.uid)
                    delChannelSpeakList(args.uid, args.state.toInt())
                }
                else -> {
                }
            }
        } else {
            Logger.w(TAG, "onAudioSpeakerInfoNotify channel state error !")
        }

    }

    private fun registAudioSpeakerInfoEvent() {
        EventBus.getDefault().getEvent(AudioSpeakerInfo::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Catching per item keeps one bad event from ending the subscription, since an
                    // error reaching the stream would terminate it.
                    try {
                        handleAudioSpeakerInfo(it)
                    } catch (e: Exception) {
                        Logger.e(TAG, "onAudioSpeakerInfoNotify onError", e)
                    }
                },
                {
                    Logger.e(TAG, "registAudioSpeakerInfoEvent onError", it)
                }
            )
    }

    /**
     * Samples are batched in 800 ms windows, and empty windows are dropped before reaching the
     * main thread.
     */
    private fun registAudioRenderVolumeInfoEvent() {
        EventBus.getDefault().getEvent(AudioRenderVolumeInfo::class.java)
            .buffer(800, TimeUnit.MILLISECONDS)
            .filter { list -> list.isNotEmpty() }
            .map { list ->
                val pickList = LinkedHashMap<Long, AudioRenderVolumeInfo>()
                // Keeps the last sample per uid in first-seen order. For example, batch [A:10,
                // B:0, A:30] becomes [A:30, B:0].
                for (info in list) {
                    pickList[info.uid] = info
                }
                pickList.values
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The try wraps the whole loop, so an exception skips the remaining entries of
                // that batch only.
                try {
                    for (info in it) {
                        onAudioRenderVolumeInfoEvent(info)
                    }
                } catch (e: Exception) {
                    Logger.e(TAG, "onAudioRenderVolumeInfoEvent onError", e)
                }
            }
    }

    private fun registMicStateInfoEvent() {
        EventBus.getDefault().getEvent(MicStateEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                Logger.i(TAG, "MicStateInfoEventArgs handleMessage  state=${it.state}")
                Logger.i(TAG, "#音频态#当前用户的麦克风状态=${it.state}")
                // While the sub track reports volume, mic open and close leave the local speaker
                // entry alone.
                when (it.state) {
                    //开麦
                    1 -> {
                        if (subAudioStatus == 0)
                            handleVoiceStart(LoginHelper.getUid())
                        // compareAndSet makes the detection setup run once per actual open. The
                        // flag flips even when aivad is not configured and the handler returns
                        // early.
                        if (userMusicOpen.compareAndSet(false, true)) {
                            Logger.i(TAG, "#音乐检测# onVoiceStart")
                            if (audioConfig?.aivad != true) {
                                Logger.w(TAG, "#音乐检测# onVoiceStart audio_config publess aivad未配置")
                                return@subscribe
                            }
                            // Switching the built-in AIVAD off is posted to the task executor, so
                            // it may complete after onAudioRouteChange runs.
                            YYTaskExecutor.execute {
                                // 关闭模型内置算法
                                ServiceLocator.get(AudioEffectApi::class.java)?.enableAIVAD(false)
                            }
                            // 按语音路由打开检测
                            onAudioRouteChange()
                        }
                    }
                    //闭麦
                    2 -> {
                        if (subAudioStatus == 0) handleVoiceStop(LoginHelper.getUid())

                        // Detection is switched off only on a real open→close transition and only
                        // when aivad is configured.
                        if (userMusicOpen.compareAndSet(true, false)) {
                            if (audioConfig?.aivad != true) {
                                Logger.w(TAG, "#音乐检测# onVoiceStop audio_config publess aivad未配置")
                                return@subscribe
                            }
                            Logger.i(TAG, "#音乐检测# onVoiceStop 关闭检测")
                            ServiceLocator.get(MicApi::class.java)?.enableMusicDetector(false)
                        }
                    }
                    else -> {
                    }
                }
            }
    }

    /**
     * throttleLast emits the newest capture volume from each 800 ms window. A non-positive uid is
     * ignored.
     */
    private fun registerAudioCaptureVolumeEvent() {
        EventBus.getDefault().getEvent(AudioCaptureVolumeEvent::class.java)
            .throttleLast(800, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val uid = LoginHelper.getUid()
                if (uid <= 0) return@subscribe

                Logger.d(TAG, "--------> AudioVolume registerAudioCaptureVolumeEvent  自己 uid=$uid, volume=${it.volume}")
                val audioVolumeInfo = AudioVolumeEntry().apply {
                    this.uid = uid
                    this.volume = it.volume
                    time = System.currentTimeMillis()
                }
                // Own volume enters the ripple list even with the mic muted; the audio-volume
                // sweep removes it again while isOpenMic is false.
                if (audioVolumeInfo.volume > 0) addOrUpdateAudioVolumeList(audioVolumeInfo)
                val volumeChangeInfo = AudioVolumeEntry().apply {
                    this.uid = uid
                    this.volume = it.volume
                    time = System.currentTimeMillis()
                }
                addOrUpdateVolumeChangeList(volumeChangeInfo)
                // The local user is marked speaking only when audible and the mic is open.
                if (it.volume > 0) {
                    if (isOpenMic())
                        handleVoiceStart(uid)
                }
            }
    }

    /**
     * Updates the first entry with the same uid in place. A new uid is appended and the sweep is
     * run at once, which posts the list and restarts the 2 s timer.
     */
    private fun addOrUpdateAudioVolumeList(info: AudioVolumeEntry) {
        var isUpdate = false
        for (entry in audioVolumeList) {
            if (entry.uid == info.uid) {
                entry.volume = info.volume
                entry.time = info.time
                isUpdate = true
                break
            }
        }
        if (!isUpdate) {
            audioVolumeList.add(info)
            audioVolumeRunnable.run()
        }
    }

    /**
     * Skipped entirely when there is no channel info or the channel is in MicQueue mode. The local
     * user's entry is skipped while the mic is closed.
     */
    private fun addOrUpdateVolumeChangeList(info: AudioVolumeEntry) {
        var isUpdate = false
        val channelInfo = ServiceLocator.get(IChannelCore::class.java)?.currentChannelInfo
        if (channelInfo == null || channelInfo.channelMode == ChannelInfo.ChannelMode.MicQueue_Mode) return

        if (info.uid == LoginHelper.getUid() && !isOpenMic()) return

        for (entry in volumeChangeList) {
            if (entry.uid == info.uid) {
                entry.volume = info.volume
                entry.time = info.time
                isUpdate = true
                break
            }
        }
        // Only insertions are posted. In-place updates are visible only to holders of the live
        // list, such as callers of getCurrentChannelVolumeChangeList.
        if (!isUpdate) {
            volumeChangeList.add(info)
            EventBus.getDefault().post(VolumeChangeListEvent(volumeChangeList))
        }
    }

    /**
     * There is no observeOn, so this handler runs on the thread that posts
     * MusicCaptureVolumeEvent.
     */
    private fun registerMusicCaptureVolumeEvent() {
        EventBus.getDefault().getEvent(MusicCaptureVolumeEvent::class.java)
            .subscribe(
                {
                    // Type 1 stores the main track volume and type 2 the sub track volume; other
                    // types update neither.
                    when (it.type) {
                        1 -> mainAudioStatus = it.volume
                        2 -> subAudioStatus = it.volume
                    }
                    if (it.volume > 0) {
                        handleVoiceStart(it.uid)
                    }
                    // Example: type 2 volume 30 sets sub=30 and starts the uid; a later type 2
                    // volume 0 with main 0 and the mic closed stops it.
                    if (!isOpenMic() && mainAudioStatus == 0 && subAudioStatus == 0) {
                        handleVoiceStop(it.uid)
                    }
                },
                RxUtils.errorLogger(TAG)
            )
    }

    /**
     * Any IntWrapper event is treated as an audio route change and re-applies the route rules.
     */
    private fun registerMusicDetectResult() {
        EventBus.getDefault().getEvent(IntWrapper::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ l: IntWrapper ->
                Logger.i(TAG, "#音乐检测# 当前语音路由变化：${l.value}")
                onAudioRouteChange()
            }, { t: Throwable -> })

        EventBus.getDefault().getEvent(BooleanWrapper::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ l: BooleanWrapper ->
                if (musicDetecting.compareAndSet(!l.flag, l.flag)) {
                    Logger.i(TAG, "#音乐检测# 音乐检测状态变化：${l.flag}")
                    onMusicDetectChange()
                }
            }, { t: Throwable -> })
    }

    private fun registerThunderEventListener() {
        // A DreamerPlayStatusListener is also added to the viewer component's play status handler.
        ViewerComponentHolder.getViewerComponentApi().getVideoPlayStatusEventHandler().addPlayStatusListener(DreamerPlayStatusListener())
        ThunderManager.getInstance().addThunderEventListener(object : AbscThunderEventListener() {


            override fun onRemoteAudioArrived(roomId: String?, uid: String?, arrive: Boolean) {
                super.onRemoteAudioArrived(roomId, uid, arrive)
                Logger.i(TAG, "onRemoteAudioArrived roomId:${roomId},uid:${uid},arrive:${arrive}")
                // Arrival is fed straight into handleAudioSpeakerInfo on the callback thread
                // rather than through EventBus. A null uid becomes 0.
                val state = if (arrive) AudioSpeakerInfo.STATE_ARRIVE else AudioSpeakerInfo.STATE_LEAVE
                try {
                    // A non-numeric uid makes toLong throw NumberFormatException, which is caught
                    // and logged here.
                    handleAudioSpeakerInfo(AudioSpeakerInfo(uid?.toLong() ?: 0, state))
                } catch (e: Exception) {
                    Logger.e(TAG, "onRemoteAudioArrived post AudioSpeakerInfoNotify onError", e)
                }
            }

            override fun onRemoteAudioPlay(uid: String?, elapsed: Int) {
                super.onRemoteAudioPlay(uid, elapsed)
                Logger.i(TAG, "-----onRemoteAudioPlay uid:" + uid + " , elapsed:" + elapsed)
                // In ZensaTra rooms, the stored first-frame timestamp is removed when more than
                // 2000 ms have passed; otherwise the value is set to 0.
                if (TemplateManager.getInstance().isZensaTra()) {
                    val openTime = StatisticHolder.get().getLong("selfbuild_audio_first_frame_timecost")
                    val offset = System.currentTimeMillis() - openTime
                    if (offset > 2000) {
                        StatisticHolder.get().remove("selfbuild_audio_first_frame_timecost")
                    } else {
                        StatisticHolder.get().put("selfbuild_audio_first_frame_timecost", 0)
                    }
                }
                StatisticMonitorService.get(RoomAudioLoadedSampling::class.java).addEvent("event1")
            }

            override fun onRemoteVideoArrived(roomId: String?, uid: String?, arrive: Boolean) {
                super.onRemoteVideoArrived(roomId, uid, arrive)
                Logger.i(TAG, "onRemoteVideoArrived roomId:${roomId},uid:${uid},arrive:${arrive}")
            }

            override fun onRemoteVideoPlay(uid: String?, width: Int, height: Int, elapsed: Int) {
                super.onRemoteVideoPlay(uid, width, height, elapsed)
                Logger.i(TAG, "onRemoteVideoPlay uid:${uid}")
            }

        })
    }

    /**
     * 绑定通话状态的监听，处于通话过程中，则禁麦
     */
    override fun bindPhoneStateController() {
        // The controller is created even when binding is skipped below. Binding needs a Looper on
        // the calling thread.
        if (phoneStateController == null) {
            phoneStateController = PhoneStateController()
        }
        if (Looper.myLooper() ==null) return

        val version = Build.VERSION.SDK_INT
        // From Android 12 (S) upward, binding requires READ_PHONE_STATE; on older versions it
        // binds without checking.
        if (version >= Build.VERSION_CODES.S && !AndPermission.hasPermissions(RuntimeInfo.appContext(), Manifest.permission.READ_PHONE_STATE)){
            Logger.i(TAG, "current:$version has no READ_PHONE_STATE permission")
            return
        }
        phoneStateController?.bind(object : PhoneStateController.Callback {
            override fun onCallStateChanged(state: Int) {
                EventBus.getDefault().post(DreamerPhoneCallStateChangedEvent(state))
                // Every call state is posted, but only OFFHOOK stops publishing, and only when the
                // mic is open outside KTV rooms.
                if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    if (isOpenMic() && !TemplateManager.getInstance().isKtvRoom())
                        closeMicPublish()
                }
            }
        })

    }

    /**
     * 解绑通话状态的监听
     */
    private fun unBindPhoneStateController() {
        // Nulling after unBind makes the next bind create a new controller.
        if (phoneStateController != null) {
            phoneStateController?.unBind()
            phoneStateController = null
        }
    }

    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder = MediaEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

    /**
     * Posts MuteState after the audio manager change, so listeners see the state it has just
     * applied.
     */
    fun openAudio() {
        Logger.i(TAG, "openAudio")
        AudioManager.getInstance().openAudio()
        EventBus.getDefault().post(MuteState(false))
    }

    fun closeAudio() {
        Logger.i(TAG, "closeAudio")
        AudioManager.getInstance().closeAudio()
        EventBus.getDefault().post(MuteState(true))
    }

    fun isAudioMute(): Boolean {
        Logger.i(TAG, "isAudioMute ->${AudioManager.getInstance().isAudioMute}")
        return AudioManager.getInstance().isAudioMute
    }

    /**
     * Delegates to AudioDeNoiseHelper.
     */
    override fun isAiDeNoiseLibAndResLoaded(): Boolean {
        return AudioDeNoiseHelper.isAiDeNoiseLibAndResLoaded()
    }

    /**
     * 开始推A流
     */
    override fun openMicPublish(channelOpenMicType: ChannelOpenMicType) {

        // Starts audio publishing only when neither audio nor group publishing is active. The mic
        // type must be set before the callback is installed, since the callback reads it.
        Logger.i(TAG, "openMicPublish channelOpenMicType=$channelOpenMicType")
        val templateId = (FenneRoRoomCore.getSharedInstance() as RoomV2Core).currentChannelInfo?.templateid ?: ""
        Logger.i(TAG, "#音频态#推A流，麦序=1, isOpus=true, appId=${YLKEngine.getInstance().getCurAppId()}, 模板=$templateId")

        if (!isPublishing()) {
            mCurChannelOpenMicType = channelOpenMicType
            ServiceLocator.get(LiveAnchorApi::class.java)
                ?.setAudioConfigCallback(mIAudioConfigCallback)
            ServiceLocator.get(LiveAnchorApi::class.java)
                ?.updateBuzInfo(mapOf(Pair<String, Int>("seat", 1)))
            // The audio engine is initialised on demand before publishing starts.
            if (!AudioEngineHolder.get().isInit)
                AudioEngineHolder.get().init()
            ServiceLocator.get(LiveAnchorApi::class.java)
                ?.startAudioPublish(YLKEngine.getInstance().getCurAppId(), false)
        }

        // The mic volume is reapplied even when publishing was already active, defaulting to 100
        // if MicApi is absent.
        setVirtualMicVolume(ServiceLocator.get(MicApi::class.java)?.getVirtualMicVolume() ?: 100)
    }

    /**
     * 开始推G流
     */
    override fun startPublishAudioToGroup(channelOpenMicType: ChannelOpenMicType) {

        // Same steps as openMicPublish, except that it starts group publishing.
        Logger.i(TAG, "startPublishAudioToGroup channelOpenMicType=$channelOpenMicType")

        if (!isPublishing()) {
            mCurChannelOpenMicType = channelOpenMicType
            ServiceLocator.get(LiveAnchorApi::class.java)
                ?.setAudioConfigCallback(mIAudioConfigCallback)
            ServiceLocator.get(LiveAnchorApi::class.java)
                ?.updateBuzInfo(mapOf(Pair<String, Int>("seat", 1)))
            if (!AudioEngineHolder.get().isInit)
                AudioEngineHolder.get().init()
            Logger.i(TAG, "#音频态#推G流开始，麦序=1, isOpus=true, appid=${YLKEngine.getInstance().getCurAppId()}")
            ServiceLocator.get(LiveAnchorApi::class.java)
                ?.startPublishAudioToGroup(YLKEngine.getInstance().getCurAppId())
        }

        setVirtualMicVolume(ServiceLocator.get(MicApi::class.java)?.getVirtualMicVolume() ?: 100)
    }

    /**
     * 停止推G流
     */
    fun stopPublishAudioToGroup() {
        // Stops forwarding and group publishing, then drops the local user's ripple entries. It
        // has no YY guard, unlike closeMicPublish.
        Logger.i(TAG, "stopPublishAudioToGroup")
        ServiceLocator.get(LiveAnchorApi::class.java)?.stopAllForwardChannels()
        ServiceLocator.get(LiveAnchorApi::class.java)?.stopPublishAudioToGroup()
        delAudioVolumeUser()
    }

    /**
     * 停止推流
     */
    override fun closeMicPublish() {
        Logger.i(TAG, "closeMicPublish")
        // In the YY mask type, closing is skipped unless the template id equals this literal.
        if (PlatformUtil.getMaskType() === MaskType.YY
                && ChannelApi.Factory.get().templateId != "268435460"
        ) {
            Logger.i("[交友SDK]特殊处理", "closeMicPublish return")
            return
        }
        Logger.i(TAG, "#音频态#开始停止推流，模板：${ServiceLocator.get(ITemplateManager::class.java)?.currentTemplateId}，房间标签：${ServiceLocator.get(ITemplateManager::class.java)?.roomDisplayType}")
        // Stops whichever publish is active: group publishing if set, otherwise normal audio
        // publishing.
        if (ServiceLocator.get(LiveAnchorApi::class.java)?.isGroupPublishing ?: false) {
            ServiceLocator.get(LiveAnchorApi::class.java)?.stopPublishAudioToGroup()
        } else {
            ServiceLocator.get(LiveAnchorApi::class.java)?.stopAudioPublish()
        }
        // Removes the local user's ripple at once instead of waiting for the sweep.
        delAudioVolumeUser()
    }

    /**
     * 设置虚拟麦的音量
     */
    override fun setVirtualMicVolume(volume: Int) {
        Logger.i(TAG, "setVirtualMicVolume volume = $volume")
        ServiceLocator.get(MicApi::class.java)?.setMicVolume(volume)
    }

    override fun setLoudSpeakerVolume(volume: Int): Boolean {
        return ServiceLocator.get(MicApi::class.java)?.setLoudSpeakerVolume(volume) ?: false
    }

    /**
     * The mic counts as open only if MicApi reports it opened and the virtual mic volume is not 0.
     * If MicApi is absent, this is false.
     */
    override fun isOpenMic(): Boolean {
        return ServiceLocator.get(MicApi::class.java)?.isMicOpened() == true &&
                ServiceLocator.get(MicApi::class.java)?.getVirtualMicVolume() != 0
    }

    override fun getCurrentSpeakerVolume(): Int {
        return ServiceLocator.get(MicApi::class.java)?.getCurrentSpeakerVolume() ?: 0
    }

    /**
     * 返回当前房间的音轨队列
     */
    override fun getCurrentChannelVolumeChangeList(): CopyOnWriteArrayList<AudioVolumeEntry>? {
        // Returns the live list, not a copy, so callers see later changes and their changes affect
        // this tracking.
        return volumeChangeList
    }

    /**
     * 返回上麦用户中uid大于0的uid列表
     */
    override fun getMicInSpeakerList(): List<Long> {
        // Copies the queue before filtering so the caller's iteration doesn't walk the live
        // LinkedList. Example: uids [0, 7, 9] → [7, 9].
        val smMicList = LinkedList<MicSpeaker>()
        smMicList.addAll(micInSpeakerList)

        val ret = smMicList.filter {  it.uid > 0 }.map { it.uid }
        return ret
    }

    /**
     * Returns the live array rather than a copy.
     */
    fun getChannelSpeakList(): LongSparseArray<Int>? {
        return channelSpeakList
    }

    /**
     * Order: clear the queue and volume lists, clear the speak map, cancel every pending handler
     * post, then stop publishing.
     */
    override fun destroy() {
        Logger.i(TAG, "[MediaCore Response] => destroy")
        clearSpeakerLinkedList()
        clearChannelSpeakListList()
        // Also cancels the delayed loaded-event post and the sweep runnables, because all of them
        // use this handler.
        handler.removeCallbacksAndMessages(null)
        closeMicPublish()
    }

    private fun clearChannelSpeakListList() {
        channelSpeakList.clear()
    }
    /**
     * True when either audio publishing or group publishing is active. It is false when
     * LiveAnchorApi is absent.
     */
    override fun isPublishing(): Boolean {
        return ServiceLocator.get(LiveAnchorApi::class.java)?.isAudioPublishing() == true ||
                ServiceLocator.get(LiveAnchorApi::class.java)?.isGroupPublishing== true
    }

    override fun getVirtualMicVolume(): Int {
        return ServiceLocator.get(MicApi::class.java)?.getVirtualMicVolume() ?: 0
    }

    /**
     * Queries only. It is false when LiveAnchorApi is absent.
     */
    fun isVAPublishing(): Boolean {
        return ServiceLocator.get(LiveAnchorApi::class.java)?.isVAPublishing() == true
    }
}
