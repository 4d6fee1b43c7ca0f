/*
 * Keeps the local audio tuning settings (ear monitoring, sound mix, AI and plain denoise, VAD,
 * channel and mic volume) and applies them to the media services as the channel and publish
 * lifecycle moves. The on/off flags and the two global volumes are stored in the default key-value
 * store, while per-user mute flags and volumes live only in memory for the current channel. Each
 * setter has a one-argument form that saves and applies, and a needSave form that lifecycle
 * handlers use to re-apply or reset without touching stored preferences. Joining a channel
 * registers the publisher handler and restores volumes; publish success re-applies or forces off
 * effects by room template; stop-publish and leave reset them; room info updates schedule a
 * delayed re-apply.
 */
package com.yy.mobile.plugin.fennero.core.tuning

import app.channel.admin.VolumeChangeEventArgs
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.basemedia.api.template.DreamerTemplate
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.duowan.mobile.dispatcher.GameInfoListener
import com.duowan.mobile.dispatcher.model.RoomInfoResp
import com.duowan.mobile.dispatcher.model.RoomInfoUpdateCast
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.dreamer.mmkv.CommonKVStore
import com.yy.dreamer.plugin.liveanchorapi.AnchorSdkApi
import com.yy.dreamer.plugin.liveanchorapi.AudioMonitorApi
import com.yy.dreamer.plugin.liveanchorapi.LiveAnchorApi
import com.yy.dreamer.plugin.liveanchorapi.MicApi
import com.yy.mobile.EventBus
import channel.JoinChannelEvent
import channel.LeaveChannelEvent
import audio.AudioDeviceApi
import com.yy.mobile.dreamer.baseapi.common.MaskType
import com.yy.mobile.dreamer.baseapi.common.PlatformUtil
import com.yy.mobile.plugin.fennero.core.TemplateManager
import com.yy.mobile.plugin.fennero.core.media.AudioDeNoiseHelper
import audio.AudioLoadedTask
import com.yy.mobile.plugin.fennero.core.media.DreamerPublisherEventHandler
import com.yy.mobile.plugin.fennero.core.voicechanger.VoiceChangerService
import ServiceLocator2.ServiceLocator
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import tv.athena.live.streambase.thunder.ThunderManager

/**
 * Implements AudioTuning and also receives game-center room info and bus events; the init block
 * below binds both when the instance is created.
 */
@DartsRegister(dependent = AudioTuning::class, lazyLoad = false)
class TuningCore : AudioTuning, GameInfoListener , EventCompat{

    companion object {
        private const val TAG = "TuningCore"
        /**
         * Keys into the default key-value store; KEY_SOUND_FILTER holds the sound mix flag read by
         * isSoundMix and written by setSoundMix.
         */
        private const val KEY_AUDIO_DENOISE = "key_audio_denoise"
        private const val KEY_AI_DENOISE = "key_ai_denoise"
        private const val KEY_EAR_MONITOR = "key_ear_monitor"
        private const val KEY_SOUND_FILTER = "key_sound_filter"
        private const val KEY_AUDIO_VAD = "key_audio_vad"
        private const val KEY_CHANNEL_VOLUME = "key_channel_volume"
        private const val KEY_MIC_VOLUME = "key_mic_volume"



    }

    /**
     * Mute flag per uid; a missing uid counts as unmuted. Only muteUser writes it, and
     * onLeaveChannel unmutes every muted uid before clearing it.
     */
    private val muteStates = mutableMapOf<Long, Boolean>()

    /**
     * Per-uid playback volume for the current channel only; a missing uid counts as 100, and
     * muteUser reads it back when unmuting.
     */
    private val userVolumes = mutableMapOf<Long, Int>()

    /**
     * Runs 2000 ms after a room info update; re-applies publish settings with stream type 0 only
     * when LiveAnchorApi is present and isVAPublishingWithG returns true. closeMixAndEar removes
     * it so a pending run cannot switch effects back on after publishing stops.
     */
    private val mDelayUpdateRunnable = Runnable {
        if(  DartsApi.getDartsNullable(LiveAnchorApi::class.java)?.isVAPublishingWithG() == true){
            Logger.i(TAG, "mDelayUpdateRunnable called")
            handlePublishSuccess(0)
        }
    }


    /**
     * The same instance is added on join and removed on leave, so it must stay one fixed object;
     * each callback runs the base handler first, then the tuning logic.
     */
    private val publishHandler : DreamerPublisherEventHandler = object : DreamerPublisherEventHandler(false) {

        override fun onPublishSuccess(streamType: Int) {
            super.onPublishSuccess(streamType)
            handlePublishSuccess(streamType)
        }

        override fun onStopPublish(streamType: Int) {
            super.onStopPublish(streamType)
            handleStopPublish(streamType)
        }

    }


       /**
        * Created on the first onEventBind and reused on later binds.
        */
       private var eventBinder: EventBinder? = null

    /**
     * Binding here makes the bus handlers below active from creation, before any channel is
     * joined.
     */
    init {
        Logger.i(TAG, "init")
        onEventBind()
        GameCenterDispatcher.addReceiver(this)
    }

    /**
     * Switches ear monitor and sound mix off only when their stored flag is on, and AI denoise
     * only in a non-KTV chat room with the library loaded. All calls pass needSave=false, so the
     * stored choices survive and are re-applied on the next publish success.
     */
    private fun closeMixAndEar() {
        Logger.i(TAG, "closeMixAndEar")
        if (isEarMonitor()) {
            setEarMonitor(false,false)
        }
        if (isSoundMix()) {
            setSoundMix(false,false)
        }
        if (isAiAudioDenoise() && TemplateManager.getInstance().isChatRoom() && !TemplateManager.getInstance().isKtvRoom()) {
            //只有AI降噪才走库流程
            if (AudioDeNoiseHelper.isAiDeNoiseLibAndResLoaded()) {
                setAiAudioDenoise(false,false)
            }else {
                Logger.i(TAG, "closeMixAndEar 设置ai降噪失败，库未激活")
            }


        }else {
            Logger.i(TAG, "closeMixAndEar 非语音房或者是KTV房间，忽略")
        }

        YYTaskExecutor.removeTask(mDelayUpdateRunnable)
    }

    /**
     * Under the YY mask type only the friend template goes on. In the isElvoDex, isSyroVioRoom or
     * isDorlaNia templates the stored flags are applied again; in any other room all three effects
     * are forced off. Example: stored ear monitor true in an isElvoDex room gives
     * setEarMonitor(true,false) at volume 100; in another room setEarMonitor(false,false) turns it
     * off while the stored value stays true.
     */
    private fun handlePublishSuccess(streamType : Int) {
        Logger.i(TAG, "onPublishSuccess streamType=$streamType")
        if (PlatformUtil.getMaskType() == MaskType.YY) {
            //YY要特殊处理
            if (ChannelApi.Factory.get().getTemplateId() != DreamerTemplate.TEMPLATE_FRIEND.tpl) {
                Logger.w(TAG, "手Y非交友模板过滤")
                return
            }
        }
        // Stored preferences; the needSave=false calls below do not change them.
        var tempIsEarMonitor = isEarMonitor()
        var tempIsSoundMix = isSoundMix()
        var tempIsAiDenoise = isAiAudioDenoise()
        if (TemplateManager.getInstance().isElvoDex() || TemplateManager.getInstance().isSyroVioRoom() || TemplateManager.getInstance().isDorlaNia()){
            setEarMonitor(tempIsEarMonitor,false) //不保存
            setSoundMix(tempIsSoundMix,false) //不保存
            // The AI denoise step also depends on the library state; if it is not loaded,
            // onAudioDenoiseResLoaded runs this method again later.
            if (TemplateManager.getInstance().isChatRoom() && !TemplateManager.getInstance().isKtvRoom()) {
                if (AudioDeNoiseHelper.isAiDeNoiseLibAndResLoaded()) {
                    setAiAudioDenoise(tempIsAiDenoise,false) //不保存
                }else {
                    Logger.i(TAG, "onPublishSuccess 设置ai降噪失败，库未激活")
                }
            }else {
                Logger.i(TAG, "onPublishSuccess 非语音房或者是KTV房，不设置AI降噪")
            }
        }else {
            setEarMonitor(false,false) //不保存
            setSoundMix(false,false) //不保存
            if (AudioDeNoiseHelper.isAiDeNoiseLibAndResLoaded()) {
                setAiAudioDenoise(false,false) //不保存
            }else {
                Logger.i(TAG, "onPublishSuccess 设置ai降噪失败，库未激活")
            }
        }


    }

    private fun handleStopPublish(streamType : Int) {
        Logger.i(TAG, "onStopPublish streamType=$streamType")
        closeMixAndEar()
    }

    /**
     * Removing before posting merges updates that arrive within 2000 ms into one run, 2000 ms
     * after the last update.
     */
    private fun handleRoomTypeChange() {
        Logger.i(TAG, "onRoomTypeChange")
        YYTaskExecutor.removeTask(mDelayUpdateRunnable)
        YYTaskExecutor.execute(mDelayUpdateRunnable,2000)
    }


    
     /**
      * The publisher handler is removed first so no publish callback re-applies effects during the
      * reset. Muted users are then unmuted and each user volume reset to 100, and channel and mic
      * volume go back to 100 without saving, so stored volumes return on the next join.
      */
     @BusEvent(scheduler = 4)
     fun onLeaveChannel(busEventArgs: LeaveChannelEvent) {
         Logger.i(TAG, "leaveCurrentChannel")

         ServiceLocator.getService(LiveAnchorApi::class.java)
             .removePublisherEventHandler(publishHandler)

         closeMixAndEar()

         // muteUser(uid, false) restores the volume from userVolumes, so that map must still hold
         // its entries here; it is cleared only afterwards.
         muteStates.forEach { (uid, isMute) ->
             if (isMute) {
                 muteUser(uid, false)
             }
         }
         muteStates.clear()

         userVolumes.forEach { (uid, volume) ->
             setUserVolume(uid,100)
         }
         userVolumes.clear()

         setChannelVolume(100, false)

         setMicVolume(100, false)


     }

     /**
      * When the denoise library and resources finish loading during an active publish, the publish
      * settings are applied again so an AI denoise step skipped for a missing library now takes
      * effect.
      */
     @BusEvent
     fun onAudioDenoiseResLoaded(args : AudioLoadedTask) {
         Logger.i(TAG, "onAudioDeNoiseAndAIResLoadedEvent")
         if (DartsApi.getDartsNullable(LiveAnchorApi::class.java)?.isVAPublishingWithG() == true) {
             handlePublishSuccess(0)
         }
     }


        
       /**
        * Restores stored volumes only in the three special templates, otherwise uses 100, never
        * saving. Example: stored channel volume 60 gives speaker volume 60 in an isDorlaNia room
        * and 100 elsewhere, with 60 still stored.
        */
       @BusEvent(scheduler = 4)
       fun onJoinChannelSuccess(args : JoinChannelEvent) {

           ServiceLocator.getService(LiveAnchorApi::class.java).addPublisherEventHandler(publishHandler)


           var channelVolume = getChannelVolume()
           var micVolume = getMicVolume()

           Logger.i(TAG, "onJoinChannelSuccess event isSubChannelChange:${args.isSubChannelChange()},channelVolume:$channelVolume, micVolume:$micVolume")

           if (TemplateManager.getInstance().isElvoDex() || TemplateManager.getInstance().isDorlaNia() || TemplateManager.getInstance().isSyroVioRoom()){
               setChannelVolume(channelVolume, false) //不保存
               setMicVolume(micVolume, false) //不保存
           }else {
               setChannelVolume(100, false)
               setMicVolume(100, false)
           }

       }

    override fun clearData() {
        super<GameInfoListener>.clearData()
    }

    /**
     * Returns 100 when no value was ever saved.
     */
    override fun getChannelVolume(): Int {
        return CommonKVStore.getInstance().getDefaultKV().getInt(KEY_CHANNEL_VOLUME, 100)
    }

    override fun getMicVolume(): Int {
        return CommonKVStore.getInstance().getDefaultKV().getInt(KEY_MIC_VOLUME, 100)
    }

    override fun getUserVolume(uid: Long): Int {
        return userVolumes[uid] ?: 100
    }

    /**
     * Defaults to false and logs every read.
     */
    override fun isAiAudioDenoise(): Boolean {
        val result = CommonKVStore.getInstance().getDefaultKV().getBoolean(KEY_AI_DENOISE, false)
        Logger.i(TAG, "get isAiAudioDenoise = $result")
        return result
    }

    /**
     * Plain denoise and VAD default to true, unlike the other flags.
     */
    override fun isAudioDenoise(): Boolean {
        return CommonKVStore.getInstance().getDefaultKV().getBoolean(KEY_AUDIO_DENOISE, true)
    }

    override fun isAudioVad(): Boolean {
        return CommonKVStore.getInstance().getDefaultKV().getBoolean(KEY_AUDIO_VAD, true)
    }

    override fun isEarMonitor(): Boolean {
        return CommonKVStore.getInstance().getDefaultKV().getBoolean(KEY_EAR_MONITOR, false)
    }

    override fun isIgnoreExpiredData(): Boolean {
        return super<GameInfoListener>.isIgnoreExpiredData()
    }

    override fun isSoundMix(): Boolean {
        return CommonKVStore.getInstance().getDefaultKV().getBoolean(KEY_SOUND_FILTER, false)
    }

    override fun isUserMute(uid: Long): Boolean {
        return muteStates[uid] ?: false
    }


    /**
     * Acts only when the flag changes; repeating the current state does nothing and posts no
     * event. Muting sets the remote stream volume to 0, and unmuting restores getUserVolume, so a
     * chosen volume survives a mute. Example: uid 7 at volume 40 is muted to 0, then unmuted back
     * to 40.
     */
    override fun muteUser(uid: Long, isMute: Boolean) {
        val origin = muteStates[uid] ?: false
        Logger.i(TAG, "muteUser: uid: $uid, isMute: $isMute, origin: $origin")
        // Same as origin != isMute.
        if (origin && !isMute || !origin && isMute) {
            muteStates[uid] = isMute
            val audioMonitorApi = ServiceLocator.getService(AudioMonitorApi::class.java)
            if (isMute) {
                audioMonitorApi.setRemoteAudioStreamsVolume(uid,0)
            }else {
                audioMonitorApi.setRemoteAudioStreamsVolume(uid, getUserVolume(uid))
            }
            EventBus.getDefault().post(UserMuteInfo(uid, isMute))
        }
    }

    /**
     * Creates TuningEventProxy only once, then binds this instance to it.
     */
    override fun onEventBind() {
        if (null == this.eventBinder) {
            this.eventBinder = TuningEventProxy()
        }
        this.eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        this.eventBinder?.unBindEvent()
    }

    /**
     * Both room-info callbacks ignore their payload and only schedule the delayed re-apply.
     */
    override suspend fun  onReceiveGameInfo(cast: RoomInfoUpdateCast) {
        Logger.i(TAG, "onReceiveGameInfo RoomInfoUpdateCast")
        handleRoomTypeChange()
    }

    override suspend fun  onReceiveGameInfo(response: RoomInfoResp?) {
        Logger.i(TAG, "onReceiveGameInfo RoomInfoResp")
        handleRoomTypeChange()
    }



    override fun setAiAudioDenoise(enable: Boolean) {
        setAiAudioDenoise(enable, true)

    }

    /**
     * The preference is saved before the KTV check, so in a KTV room the value is stored but not
     * applied; with no MicApi present nothing is applied either.
     */
    override fun setAiAudioDenoise(enable: Boolean, needSave: Boolean) {
        Logger.i(TAG, "setAiAudioDenoise enable=$enable, needSave=$needSave")
        if (needSave) {
            CommonKVStore.getInstance().getDefaultKV().putBoolean(KEY_AI_DENOISE, enable)
        }
        if (!TemplateManager.getInstance().isKtvRoom()) { //KTV房间不执行降噪
            val micApi : MicApi? = DartsApi.getDartsNullable(MicApi::class.java)
            micApi?.enableAiDenoise(enable)
        }else {
            Logger.i(TAG, "ktv房间，不设置AiDenoise")
        }

    }

    override fun setAudioDenoise(enable: Boolean) {
        setAudioDenoise(enable, true)
    }

    /**
     * One flag drives both noise suppression and AGC together.
     */
    override fun setAudioDenoise(enable: Boolean, needSave: Boolean) {
        if (needSave) {
            CommonKVStore.getInstance().getDefaultKV().putBoolean(KEY_AUDIO_DENOISE, enable)
        }
        val micApi : MicApi? = DartsApi.getDartsNullable(MicApi::class.java)
        micApi?.enableDenoise(enable)
        micApi?.enableAGC(enable)
    }

    override fun setAudioVad(enable: Boolean) {
        setAudioVad(enable, true)
    }

    override fun setAudioVad(enable: Boolean, needSave: Boolean) {
        if (needSave) {
            CommonKVStore.getInstance().getDefaultKV().putBoolean(KEY_AUDIO_VAD, enable)
        }
        // Builds {"enableVad":true} or {"enableVad":false}; if the engine is null nothing is
        // applied, though the flag may already be saved.
        val param = "{\"enableVad\":" + (if (enable) "true" else "false") + "}"

        ThunderManager.getInstance().getThunderEngine()?.setParameters(param)
    }

    override fun setChannelVolume(volume: Int) {
        setChannelVolume(volume, true)
    }

    /**
     * Posts VolumeChangeEventArgs on every call, including the unsaved resets on join and leave.
     */
    override fun setChannelVolume(volume: Int, needSave: Boolean) {
        if (needSave) {
            CommonKVStore.getInstance().getDefaultKV().putInt(KEY_CHANNEL_VOLUME, volume)
        }
        ServiceLocator.getService(AudioDeviceApi::class.java).setLoudSpeakerVolume(volume)
        EventBus.getDefault().post(VolumeChangeEventArgs(volume))
    }

    override fun setEarMonitor(enable: Boolean) {
        setEarMonitor(enable, true)
    }

    /**
     * Monitoring volume is tied to the flag: 100 when on, 0 when off.
     */
    override fun setEarMonitor(enable: Boolean, needSave: Boolean) {
        if (needSave) {
            CommonKVStore.getInstance().getDefaultKV().putBoolean(KEY_EAR_MONITOR, enable)
        }
        (ServiceLocator.getService(AudioMonitorApi::class.java)).setEnableInEarMonitor(enable)
        (ServiceLocator.getService(AudioMonitorApi::class.java)).setEarMonitoringVolume(if (enable) 100 else 0)
    }

    override fun setMicVolume(volume: Int) {
        setMicVolume(volume, true)
    }

    override fun setMicVolume(volume: Int, needSave: Boolean) {
        if (needSave) {
            CommonKVStore.getInstance().getDefaultKV().putInt(KEY_MIC_VOLUME, volume)
        }
        ServiceLocator.getService(AudioDeviceApi::class.java).setVirtualMicVolume(volume)

    }

    override fun setSoundMix(enable: Boolean) {
        setSoundMix(enable, true)
    }

    /**
     * The flag is saved before the voice changer check, so while a voice changer is active the
     * stored value changes but the sound effect is left as it is.
     */
    override fun setSoundMix(enable: Boolean, needSave: Boolean) {
        if (needSave) {
            CommonKVStore.getInstance().getDefaultKV().putBoolean(KEY_SOUND_FILTER, enable)
        }

        val voiceChangerService : VoiceChangerService? =  DartsApi.getDartsNullable(VoiceChangerService::class.java)
        if (voiceChangerService?.hasActiveVoiceChanger() == true) {
            //被当前变声接管

            Logger.e(TAG, "hasActiveVoiceChanger do not set SoundEffect")
            return
        }

        // Effect 3 is used for on and 0 for off; with no audio filter API nothing is applied.
        if (enable) {
            var audioFilterApi=  (ServiceLocator.getService(AnchorSdkApi::class.java)).getAudioFilterApi()
            audioFilterApi?.setSoundEffect(3)
        }else {
            var audioFilterApi=  (ServiceLocator.getService(AnchorSdkApi::class.java)).getAudioFilterApi()
            audioFilterApi?.setSoundEffect(0)
        }
    }

    /**
     * Stored only in memory and applied at once to that user's remote stream.
     */
    override fun setUserVolume(uid: Long, volume: Int) {
        Logger.i(TAG, "setUserVolume: uid: $uid, volume: $volume")
        userVolumes[uid] = volume
        (ServiceLocator.getService(AudioMonitorApi::class.java)).setRemoteAudioStreamsVolume(uid,volume)
    }

}
