package liveapi

import tv.athena.live.api.GarviTraRoom
import tv.athena.live.api.IGarviTraRoom
import tv.athena.live.api.eventhandler.IAudienceEventHandler
import tv.athena.live.api.liveinfo.listener.VideoCountChangeListener
import tv.athena.live.api.player.IViewerSlidePlayerApi
import tv.athena.live.api.player.SlidePlayer
import tv.athena.live.channel.RoomServer
import tv.athena.live.api.playstatus.IMiscEventHandler
import tv.athena.live.streamaudience.model.GlobalAudioControlInfo
import tv.athena.live.streambase.YLKLive
import tv.athena.live.streambase.api.IYLKLive
import tv.athena.live.streambase.model.StreamChannel
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The live SDK's component APIs in one place: live info, the live-kit channel, audio, video, the
 * viewer component and the live room. The media engines are not rebuilt: the components keep the
 * state and the listeners they are given; no video stream arrives, so the live info counts none. The
 * live-kit channel tells its join listeners when a room's media is joined and left, and the channel's
 * global audio control is the room server's.
 */
object ApiHolder {
    @JvmField
    val api: ApiHolder = this

    @JvmField
    val instance: ApiHolder = this

    @get:JvmName("liveInfo")
    val liveInfoApi = LiveInfoApi()

    @get:JvmName("liveKitChannelComponent")
    val liveKitChannelComponentApi = LiveKitChannelComponentApi()

    @get:JvmName("audio")
    val audioApi = AudioApi()

    val videoApi = VideoApi()

    private val viewerComponentApi = ViewerComponentApi()
    private val room: IGarviTraRoom = GarviTraRoom()

    /** The CDN line preference ("cdps") the player should use. */
    @Volatile
    var cdps: String? = null

    fun getLiveInfoApi(): LiveInfoApi = liveInfoApi

    fun getLiveKitChannelComponentApi(): LiveKitChannelComponentApi = liveKitChannelComponentApi

    fun getAudioApi(): AudioApi = audioApi

    fun getViewerComponentApi(): ViewerComponentApi = viewerComponentApi

    fun getRoom(): IGarviTraRoom = room
}

/** Told when the live-kit channel is joined, fails to join or is left. */
interface JoinChannelListener {
    fun onJoinSuccess(channel: StreamChannel?) {}

    fun onJoinFailed(statusCode: Int, message: String?) {}

    fun onLeave() {}
}

class LiveInfoApi {
    private val listeners = CopyOnWriteArrayList<VideoCountChangeListener>()

    @Volatile
    var videoCount = 0
        private set

    fun hasVideo(): Boolean = videoCount > 0

    fun addVideoCountChangeListener(listener: VideoCountChangeListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeVideoCountChangeListener(listener: VideoCountChangeListener) {
        listeners.remove(listener)
    }
}

class LiveKitChannelComponentApi {
    private val ylkLive = YLKLive()
    private val joinListeners = CopyOnWriteArrayList<JoinChannelListener>()

    @Volatile
    var uid = 0L
        private set

    fun getYLKLive(): IYLKLive = ylkLive

    @get:JvmName("ylkLive")
    val yLKLive: IYLKLive
        get() = ylkLive

    fun addJoinChannelListener(listener: JoinChannelListener) {
        joinListeners.addIfAbsent(listener)
    }

    fun removeJoinChannelListener(listener: JoinChannelListener) {
        joinListeners.remove(listener)
    }

    fun updateUid(uid: Long) {
        this.uid = uid
        ApiHolder.getRoom().updateUid(uid)
    }

    /** The live-kit channel joined (a room's media), or null. */
    @Volatile
    var channel: StreamChannel? = null
        private set

    /** The media of a room was joined (the stream wrapper's channel manager): the join listeners are told. */
    fun onJoined(topSid: Long, subSid: Long) {
        val joined = StreamChannel(topSid.toString(), subSid.toString())
        channel = joined
        joinListeners.forEach { it.onJoinSuccess(joined) }
    }

    /** The media was left: the join listeners are told. */
    fun onLeft() {
        if (channel != null) {
            channel = null
            joinListeners.forEach { it.onLeave() }
        }
    }
}

class AudioApi {
    @Volatile
    var audioEnabled = true
        private set

    /** The channel whose audio is subscribed as the global audio, or null. */
    @Volatile
    var globalAudioChannel: StreamChannel? = null
        private set

    /** The app id of the subscription group whose audio the room subscribes to (0: none set). */
    @Volatile
    private var groupAppId = 0

    fun getSubscribeGroupAppId(): Int = groupAppId

    fun enableAudio(enable: Boolean) {
        audioEnabled = enable
    }

    fun setSubscribeGroupAppId(appId: Int) {
        groupAppId = appId
    }

    fun subGlobalAudioInfo(enable: Boolean, channel: StreamChannel?) {
        globalAudioChannel = if (enable) channel else null
    }

    /**
     * Answers through the audience handlers' onGlobalChannelAudioBroadcast with the global audio control
     * the room server holds for the live-kit channel joined (disabled when it holds none).
     */
    fun queryGlobalAudioInfo() {
        val channel = ApiHolder.getLiveKitChannelComponentApi().channel ?: return
        val info = GlobalAudioControlInfo()
        RoomServer.INSTANCE.getGlobalAudio(channel.topSid.toLong())?.let {
            info.enable = it.enable
            info.roleMask = it.roleMask
            info.audioSubInfo = StreamChannel(channel.topSid, it.audioSubSid.toString())
        }
        ApiHolder.getViewerComponentApi().audienceHandlers.forEach { it.onGlobalChannelAudioBroadcast(info) }
    }
}

class VideoApi {
    @Volatile
    var videoEnabled = true
        private set

    @Volatile
    var fastAccess = true
        private set

    fun enableVideo(enable: Boolean) {
        videoEnabled = enable
    }

    fun enableFastAccess(enable: Boolean) {
        fastAccess = enable
    }
}

class ViewerComponentApi {
    internal val audienceHandlers = CopyOnWriteArrayList<IAudienceEventHandler>()
    private val videoPlayStatusEventHandler = VideoPlayStatusEventHandler()

    fun addAudienceEventHandler(handler: IAudienceEventHandler) {
        audienceHandlers.addIfAbsent(handler)
    }

    fun removeAudienceEventHandler(handler: IAudienceEventHandler) {
        audienceHandlers.remove(handler)
    }

    fun getVideoPlayStatusEventHandler(): VideoPlayStatusEventHandler = videoPlayStatusEventHandler

    fun createViewerSlidePlayer(): IViewerSlidePlayerApi = SlidePlayer()
}

/** Keeps the player event handlers of the viewer component. */
class VideoPlayStatusEventHandler {
    private val miscHandlers = CopyOnWriteArrayList<IMiscEventHandler>()
    private val playStatusListeners = CopyOnWriteArrayList<tv.athena.live.api.playstatus.AbsPlayStatusListener>()

    fun addPlayStatusListener(listener: tv.athena.live.api.playstatus.AbsPlayStatusListener) {
        playStatusListeners.addIfAbsent(listener)
    }

    fun removePlayStatusListener(listener: tv.athena.live.api.playstatus.AbsPlayStatusListener) {
        playStatusListeners.remove(listener)
    }

    fun addMiscEventHandler(handler: IMiscEventHandler) {
        miscHandlers.addIfAbsent(handler)
    }

    fun removeMiscEventHandler(handler: IMiscEventHandler) {
        miscHandlers.remove(handler)
    }
}
