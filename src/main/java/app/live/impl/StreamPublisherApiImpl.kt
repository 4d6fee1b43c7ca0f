/*
 * Adapts the LivePublisherApi interface onto the StreamPublisherManager singleton. Every override
 * first logs its own name and arguments under one fixed tag. It then forwards to the manager
 * member with the matching name and passes back any result unchanged. The class keeps no state of
 * its own: listeners, handlers, publish flags and configuration all live in the instance from
 * StreamPublisherManager.getInstance(), which is fetched afresh on each call. The three start
 * methods that take an appId are the only ones that do more, asking the optional PelteTroApi to
 * switch the app id before the manager starts publishing.
 */
package app.live.impl

import app.peltetro.PelteTroApi
import app.peltetro.LivePublisherApi
import anchor.callback.AudioConfigProvider
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.plugin.liveanchorapi.manager.StreamPublisherManager
import tv.athena.live.api.entity.ChannelNum
import tv.athena.live.api.stream.LiveConfigChangeListener
import tv.athena.live.api.stream.PublisherEventHandlerEx
import tv.athena.live.api.stream.param.ForwardStreamParam
import tv.athena.live.api.stream.param.PublishStreamParam
import tv.athena.live.streamanagerchor.bean.AudioState
import tv.athena.live.streamanagerchor.bean.LiveConfig
import tv.athena.live.streamanagerchor.bean.VideoEncoderType
import tv.athena.live.streamanagerchor.bean.VideoState

/**
 * Declares no fields, so every instance behaves the same and calls through any of them reach the
 * one manager instance.
 */
@DartsRegister(dependent = LivePublisherApi::class)
class StreamPublisherApiImpl : LivePublisherApi {

    /**
     * The log call spreads an array whose first element is the method name and the rest the
     * arguments in order. For example, joinMediaChannel(7, "a", "b") logs ["joinMediaChannel", 7,
     * "a", "b"]. Logging happens before delegation, so the call is recorded even if the manager
     * then throws.
     */
    override fun addLiveConfigChangeListener(listener: LiveConfigChangeListener?) {
        LogInjectManager.info(
                "Inject_StreamPublisherApiImpl",
                *arrayOf("addLiveConfigChangeListener", listener)
        )
        // The nullable listener is passed through with no null check here, so what a null listener
        // does is decided by the manager.
        StreamPublisherManager.getInstance().addLiveConfigChangeListener(listener)
        
    }

    /**
     * Unlike the config listener above, handler is non-null in this signature, so Kotlin callers
     * cannot register null through this method.
     */
    override fun addPublisherEventHandler(handler: PublisherEventHandlerEx) {
        LogInjectManager.info("Inject_StreamPublisherApiImpl", *arrayOf("addPublisherEventHandler", handler))
        StreamPublisherManager.getInstance().addPublisherEventHandler(handler)
        
    }

    /**
     * The getters below also log on every read, so polling them often writes one log line per
     * poll. Their nullable results reach the caller exactly as the manager returns them.
     */
    override fun getAudioState(): AudioState? {
        LogInjectManager.info("Inject_StreamPublisherApiImpl", *arrayOf("getAudioState"))
        return StreamPublisherManager.getInstance().audioState
    }

    override fun getCurrentLiveConfig(): LiveConfig? {
        LogInjectManager.info("Inject_StreamPublisherApiImpl", *arrayOf("getCurrentLiveConfig"))
        return StreamPublisherManager.getInstance().currentLiveConfig
    }

    /**
     * Returns a plain Int with no mapping or range check here; the quality scale is whatever the
     * manager uses.
     */
    override fun getCurrentQuality(): Int {
        LogInjectManager.info("Inject_StreamPublisherApiImpl", *arrayOf("getCurrentQuality"))
        return StreamPublisherManager.getInstance().currentQuality
    }

    override fun getVideoEncoderType(): VideoEncoderType? {
        LogInjectManager.info("Inject_StreamPublisherApiImpl", *arrayOf("getVideoEncoderType"))
        return StreamPublisherManager.getInstance().videoEncoderType
    }

    override fun getVideoState(): VideoState? {
        LogInjectManager.info("Inject_StreamPublisherApiImpl", *arrayOf("getVideoState"))
        return StreamPublisherManager.getInstance().videoState
    }

    override fun isAudioPublishing(): Boolean {
        LogInjectManager.info("Inject_StreamPublisherApiImpl", *arrayOf("isAudioPublishing"))
        return StreamPublisherManager.getInstance().isAudioPublishing
    }

    override fun isGroupPublishing(): Boolean {
        LogInjectManager.info("Inject_StreamPublisherApiImpl", *arrayOf("isGroupPublishing"))
        return StreamPublisherManager.getInstance().isGroupPublishing
    }

    override fun isVAPending(): Boolean {
        LogInjectManager.info("Inject_StreamPublisherApiImpl", *arrayOf("isVAPending"))
        return StreamPublisherManager.getInstance().isVAPending
    }

    override fun isVAPendingWithG(): Boolean {
        LogInjectManager.info("Inject_StreamPublisherApiImpl", *arrayOf("isVAPendingWithG"))
        return StreamPublisherManager.getInstance().isVAPendingWithG
    }

    override fun isVAPublishing(): Boolean {
        LogInjectManager.info("Inject_StreamPublisherApiImpl", *arrayOf("isVAPublishing"))
        return StreamPublisherManager.getInstance().isVAPublishing
    }

    override fun isVAPublishingWithG(): Boolean {
        LogInjectManager.info("Inject_StreamPublisherApiImpl", *arrayOf("isVAPublishingWithG"))
        return StreamPublisherManager.getInstance().isVAPublishingWithG
    }

    /**
     * No validation happens here: any uid, including zero, and empty sid strings reach the manager
     * unchanged and in the same order.
     */
    override fun joinMediaChannel(uid: Long, topSid: String, subSid: String) {
        LogInjectManager.info(
                "Inject_StreamPublisherApiImpl",
                *arrayOf("joinMediaChannel", uid, topSid, subSid)
        )
        StreamPublisherManager.getInstance().joinMediaChannel(uid, topSid, subSid)
        
    }

    override fun leaveMediaChannel() {
        LogInjectManager.info("Inject_StreamPublisherApiImpl", *arrayOf("leaveMediaChannel"))
        StreamPublisherManager.getInstance().leaveMediaChannel()
        
    }

    /**
     * Pairs with addLiveConfigChangeListener. The same nullable pass-through applies, and how a
     * listener is matched for removal is left to the manager.
     */
    override fun removeLiveConfigChangeListener(listener: LiveConfigChangeListener?) {
        LogInjectManager.info(
                "Inject_StreamPublisherApiImpl",
                *arrayOf("removeLiveConfigChangeListener", listener)
        )
        StreamPublisherManager.getInstance().removeLiveConfigChangeListener(listener)
        
    }

    /**
     * Pairs with addPublisherEventHandler; callers should remove the handler they added so the
     * manager stops delivering events to it.
     */
    override fun removePublisherEventHandler(handler: PublisherEventHandlerEx) {
        LogInjectManager.info(
                "Inject_StreamPublisherApiImpl",
                *arrayOf("removePublisherEventHandler", handler)
        )
        StreamPublisherManager.getInstance().removePublisherEventHandler(handler)
        
    }

    override fun setAudioConfigCallback(callback: AudioConfigProvider?) {
        LogInjectManager.info("Inject_StreamPublisherApiImpl", *arrayOf("setAudioConfigCallback", callback))
        StreamPublisherManager.getInstance().setAudioConfigCallback(callback)
        
    }

    /**
     * A null map is forwarded as is rather than replaced with an empty one, so the manager sees
     * the difference between the two.
     */
    override fun setExtraMetaData(meta: Map<Short,Int>?) {
        LogInjectManager.info("Inject_StreamPublisherApiImpl", *arrayOf("setExtraMetaData", meta))
        StreamPublisherManager.getInstance().setExtraMetaData(meta)
        
    }

    override fun startAudioPublish(appId: Int, isFirstMic: Boolean): Int {
        LogInjectManager.info(
            "Inject_StreamPublisherApiImpl",
            *arrayOf("startAudioPublish", appId, isFirstMic)
        )
        // The app id is switched before the publish starts, so the manager call always runs after
        // the switch. If no PelteTroApi is registered, the switch is skipped silently and the
        // publish still starts under whatever app id is already set. appId itself is never passed
        // to the manager.
        DartsApi.getDartsNullable(PelteTroApi::class.java)
                ?.switchAppId(appId)
        // The manager's Int result is returned unmodified, with no check or mapping in this class.
        return StreamPublisherManager.getInstance().startAudioPublish(isFirstMic)
    }

    /**
     * Takes no appId and does no switch, unlike the publish starts, so forwarding runs under
     * whatever app id is current.
     */
    override fun startForwardChannels(forwardStreamParam: ForwardStreamParam): Int {
        LogInjectManager.info(
                "Inject_StreamPublisherApiImpl",
                *arrayOf("startForwardChannels", forwardStreamParam)
        )
        return StreamPublisherManager.getInstance().startForwardChannels(forwardStreamParam)
    }

    override fun startPublishAudioToGroup(appId: Int) {
        LogInjectManager.info(
            "Inject_StreamPublisherApiImpl",
            *arrayOf("startPublishAudioToGroup", appId)
        )
        // Same order as startAudioPublish: switch the app id first, then start. Without a
        // registered PelteTroApi, only the start happens.
        DartsApi.getDartsNullable(PelteTroApi::class.java)
                ?.switchAppId(appId)
        // Any result of the manager call is not returned, since this override returns nothing.
        StreamPublisherManager.getInstance().startPublishAudioToGroup()
    }

    override fun startVideoPublish(appId: Int, publishStreamParam: PublishStreamParam): Int {
        LogInjectManager.info("Inject_StreamPublisherApiImpl", *arrayOf("startVideoPublish", appId, publishStreamParam))
        // Follows the same switch-then-start order as the two audio starts. appId is used only by
        // the switch, and the manager receives publishStreamParam alone and returns its Int
        // directly.
        DartsApi.getDartsNullable(PelteTroApi::class.java)?.switchAppId(appId)
        return StreamPublisherManager.getInstance().startVideoPublish(publishStreamParam)
    }

    override fun stopAllForwardChannels() {
        LogInjectManager.info("Inject_StreamPublisherApiImpl", *arrayOf("stopAllForwardChannels"))
        // The return only hands back the manager's Unit and acts like a plain call.
        return StreamPublisherManager.getInstance().stopAllForwardChannels()
    }

    /**
     * stopImmediately is forwarded unchanged; any difference between the true and false cases
     * lives in the manager.
     */
    override fun stopAudioGroupPublish(stopImmediately: Boolean) {
        LogInjectManager.info(
                "Inject_StreamPublisherApiImpl",
                *arrayOf("stopAudioGroupPublish", stopImmediately)
        )
        StreamPublisherManager.getInstance().stopAudioGroupPublish(stopImmediately)
        
    }

    override fun stopAudioPublish() {
        LogInjectManager.info("Inject_StreamPublisherApiImpl", *arrayOf("stopAudioPublish"))
        StreamPublisherManager.getInstance().stopAudioPublish()
        
    }

    /**
     * Of the two overloads, the no-argument one calls the manager's no-argument stop and leaves
     * any default timing to it. This one forwards the caller's flag.
     */
    override fun stopAudioPublish(stopImmediately: Boolean) {
        LogInjectManager.info("Inject_StreamPublisherApiImpl", *arrayOf("stopAudioPublish", stopImmediately))
        StreamPublisherManager.getInstance().stopAudioPublish(stopImmediately)
        
    }

    /**
     * The list is passed as given, so an empty list reaches the manager and is not treated as
     * stop-all here; stopAllForwardChannels is the separate path for that.
     */
    override fun stopForwardChannels(list: List<ChannelNum>) {
        LogInjectManager.info("Inject_StreamPublisherApiImpl", *arrayOf("stopForwardChannels", list))
        return StreamPublisherManager.getInstance().stopForwardChannels(list)
    }

    override fun stopPublishAudioToGroup() {
        LogInjectManager.info("Inject_StreamPublisherApiImpl", *arrayOf("stopPublishAudioToGroup"))
        return StreamPublisherManager.getInstance().stopPublishAudioToGroup()
    }

    override fun stopVideoPublish() {
        LogInjectManager.info("Inject_StreamPublisherApiImpl", *arrayOf("stopVideoPublish"))
        StreamPublisherManager.getInstance().stopVideoPublish()
        
    }

    override fun stopVideoServerRecord() {
        LogInjectManager.info("Inject_StreamPublisherApiImpl", *arrayOf("stopVideoServerRecord"))
        StreamPublisherManager.getInstance().stopVideoServerRecord()
        
    }

    /**
     * The whole map, values of any type, is logged via its string form before being forwarded, so
     * large maps produce large log lines.
     */
    override fun updateBuzInfo(buzInfo: Map<String, Any>?) {
        LogInjectManager.info("Inject_StreamPublisherApiImpl", *arrayOf("updateBuzInfo", buzInfo))
        StreamPublisherManager.getInstance().updateBuzInfo(buzInfo)
        
    }

    
}
