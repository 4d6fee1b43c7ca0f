// Stand-in for the live SDK's anchor live component (tv.athena.live.api): microphone, camera and encoder are devices, so this keeps the settings it is given, moves the publish states as asked and reports each publish start and stop to the publisher handlers, in order; nothing is captured, encoded or sent.
package tv.athena.live.api;

import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.athena.live.api.entity.ChannelNum;
import tv.athena.live.api.stream.IAudioConfigSelector;
import tv.athena.live.api.stream.ILiveStreamForwardApi;
import tv.athena.live.api.stream.ILiveStreamPublishApi;
import tv.athena.live.api.stream.LiveConfigChangeListener;
import tv.athena.live.api.stream.PublisherEventHandlerEx;
import tv.athena.live.api.stream.param.ForwardStreamParam;
import tv.athena.live.api.stream.param.PublishStreamParam;
import tv.athena.live.streamanagerchor.MicEventAdapter;
import tv.athena.live.streamanagerchor.api.AudioRecordListener;
import tv.athena.live.streamanagerchor.api.IMicrophoneApi;
import tv.athena.live.streamanagerchor.api.IPublisherApi;
import tv.athena.live.streamanagerchor.api.IYLKCameraApi;
import tv.athena.live.streamanagerchor.bean.AnchorLiveConfigMode;
import tv.athena.live.streamanagerchor.bean.AudioRecordConfig;
import tv.athena.live.streamanagerchor.bean.AudioState;
import tv.athena.live.streamanagerchor.bean.GroupState;
import tv.athena.live.streamanagerchor.bean.LiveConfig;
import tv.athena.live.streamanagerchor.bean.PreviewParams;
import tv.athena.live.streamanagerchor.bean.VideoEncoderType;
import tv.athena.live.streamanagerchor.bean.VideoOrientation;
import tv.athena.live.streamanagerchor.bean.VideoState;
import tv.athena.live.streambase.api.AuthTokenCallBack;
import tv.athena.live.streambase.api.IYLKLive;
import tv.athena.live.thunderapi.entity.ThunderBoltImage;

public class AnchorStreamStandIn implements IYYLiveComponentApi, IMicrophoneApi, IPublisherApi, ILiveStreamPublishApi,
        ILiveStreamForwardApi, IYLKCameraApi {
    /** Stream types reported to the publisher handlers. */
    public static final int STREAM_AUDIO = 0;
    public static final int STREAM_VIDEO = 1;
    public static final int STREAM_GROUP_AUDIO = 2;

    private final List<PublisherEventHandlerEx> publisherHandlers = new CopyOnWriteArrayList<>();
    private final List<LiveConfigChangeListener> configListeners = new CopyOnWriteArrayList<>();
    private final Map<String, Object> settings = new HashMap<>();
    private final Set<ChannelNum> forwardChannels = new LinkedHashSet<>();
    private final LiveConfig liveConfig = new LiveConfig();
    private AuthTokenCallBack authTokenCallBack;
    private MicEventAdapter micEventHandler;
    private AudioRecordListener audioRecordListener;
    private IAudioConfigSelector audioConfigSelector;
    private AudioState audioState = AudioState.Idle;
    private GroupState groupState = GroupState.Idle;
    private VideoState videoState = VideoState.Idle;
    private String mediaChannel;
    private boolean previewing;
    private boolean frontCamera = true;
    private boolean torchOn;
    private int mirrorMode;
    private float zoom = 1f;
    private VideoOrientation orientation = VideoOrientation.Portrait;

    private synchronized Object set(String key, Object value) {
        return settings.put(key, value);
    }

    private synchronized boolean flag(String key) {
        return Boolean.TRUE.equals(settings.get(key));
    }

    // ---- IYYLiveComponentApi
    @Override
    public void setAuthTokenCallback(AuthTokenCallBack callback) {
        authTokenCallBack = callback;
    }

    public String getAuthWebToken() {
        return authTokenCallBack == null ? null : authTokenCallBack.getAuthWebToken();
    }

    @Override
    public LiveConfig getCurrentLiveConfig() {
        return liveConfig;
    }

    @Override
    public int getCurrentQuality(AnchorLiveConfigMode mode) {
        return liveConfig.quality;
    }

    /** Switches the live config and tells the listeners. */
    public void updateLiveConfig(int quality, VideoEncoderType encoderType) {
        liveConfig.quality = quality;
        liveConfig.encoderType = encoderType;
        for (LiveConfigChangeListener listener : configListeners) {
            listener.onLiveConfigUpdate(liveConfig);
        }
    }

    @Override
    public void addLiveConfigChangeListener(LiveConfigChangeListener listener) {
        if (listener != null && !configListeners.contains(listener)) configListeners.add(listener);
    }

    @Override
    public void removeLiveConfigChangeListener(LiveConfigChangeListener listener) {
        configListeners.remove(listener);
    }

    @Override
    public IMicrophoneApi getMicrophoneApi() {
        return this;
    }

    @Override
    public IPublisherApi getPublisherApi() {
        return this;
    }

    @Override
    public ILiveStreamPublishApi getLiveStreamPublishApi() {
        return this;
    }

    @Override
    public ILiveStreamForwardApi getLiveStreamForwardApi() {
        return this;
    }

    @Override
    public IYLKCameraApi getCameraApi() {
        return this;
    }

    @Override
    public <T> T getAudioFilterApi() {
        return null;
    }

    // ---- IMicrophoneApi
    @Override
    public void setMicEventHandler(MicEventAdapter handler) {
        micEventHandler = handler;
    }

    @Override
    public void queryMicStatus() {
        if (micEventHandler != null) {
            micEventHandler.onAudioCaptureStatus(flag("localAudioCapture") ? 1 : 0);
        }
    }

    @Override
    public boolean isAudioCaptureEnabled() {
        return flag("localAudioCapture");
    }

    @Override
    public void enableAEC(boolean enable) {
        set("aec", enable);
    }

    @Override
    public void enableAGC(boolean enable) {
        set("agc", enable);
    }

    @Override
    public void enableAiDenoise(boolean enable) {
        set("aiDenoise", enable);
    }

    @Override
    public void enableDenoise(boolean enable) {
        set("denoise", enable);
    }

    @Override
    public boolean isMicDenoise() {
        return flag("denoise");
    }

    @Override
    public boolean enableLoudspeaker(boolean enable) {
        set("loudspeaker", enable);
        return true;
    }

    @Override
    public boolean isLoudspeakerEnabled() {
        return flag("loudspeaker");
    }

    @Override
    public boolean setLoudSpeakerVolume(int volume) {
        set("loudspeakerVolume", volume);
        return true;
    }

    @Override
    public boolean setMicVolume(int volume) {
        set("micVolume", volume);
        return true;
    }

    @Override
    public void enableMusicDetector(boolean enable) {
        set("musicDetector", enable);
    }

    @Override
    public void enableAudioCapturePcmDataCallback(boolean enable, int sampleRate, int channel) {
        set("pcmCallback", enable);
    }

    @Override
    public void enableCaptureVolumeDisplay(int interval, int moreThanThd, int lessThanThd, int smooth) {
        set("volumeDisplayInterval", interval);
    }

    @Override
    public void setAudioRecordListener(AudioRecordListener listener) {
        audioRecordListener = listener;
    }

    @Override
    public int startAudioRecord(AudioRecordConfig config) {
        set("recordFile", config == null ? null : config.getFilePath());
        return 0;
    }

    @Override
    public int stopAudioRecord() {
        set("recordFile", null);
        return 0;
    }

    @Override
    public int enableLocalAudioCapture(boolean enable) {
        set("localAudioCapture", enable);
        return 0;
    }

    @Override
    public int enableLocalAudioEncoder(boolean enable) {
        set("localAudioEncoder", enable);
        return 0;
    }

    @Override
    public int setAudioConfig(int profile, int commutMode, int scenarioMode) {
        set("audioProfile", profile);
        return 0;
    }

    @Override
    public int registerAudioEncodedFrameObserver(Object observer) {
        set("encodedFrameObserver", observer);
        return 0;
    }

    // ---- IPublisherApi
    @Override
    public synchronized AudioState getAudioState() {
        return audioState;
    }

    @Override
    public synchronized GroupState getGroupState() {
        return groupState;
    }

    @Override
    public synchronized VideoState getVideoState() {
        return videoState;
    }

    @Override
    public VideoEncoderType getVideoEncoderType(LiveConfig config) {
        return config == null ? VideoEncoderType.DEFAULT : config.encoderType;
    }

    // ---- ILiveStreamPublishApi
    @Override
    public void addPublisherEventHandler(PublisherEventHandlerEx handler) {
        if (handler != null && !publisherHandlers.contains(handler)) publisherHandlers.add(handler);
    }

    @Override
    public void removePublisherEventHandler(PublisherEventHandlerEx handler) {
        publisherHandlers.remove(handler);
    }

    @Override
    public void setAudioConfig(IAudioConfigSelector selector) {
        audioConfigSelector = selector;
    }

    @Override
    public void setExtraMetaData(Map<Short, Integer> metaData) {
        set("extraMetaData", metaData == null ? null : new HashMap<>(metaData));
    }

    @Override
    public void updateBuzInfo(Map<String, Object> buzInfo) {
        set("buzInfo", buzInfo == null ? null : new HashMap<>(buzInfo));
    }

    @Override
    public synchronized void joinMediaChannel(long uid, String sid, String ssid) {
        mediaChannel = sid + "/" + ssid;
    }

    @Override
    public synchronized void leaveMediaChannel() {
        mediaChannel = null;
    }

    private void started(int streamType) {
        for (PublisherEventHandlerEx handler : publisherHandlers) {
            handler.onStartPublish(streamType);
            handler.onPublishSuccess(streamType);
        }
    }

    private void stopped(int streamType) {
        for (PublisherEventHandlerEx handler : publisherHandlers) {
            handler.onStopPublish(streamType);
        }
    }

    @Override
    public int startAudioPublish(boolean syncAnchor) {
        synchronized (this) {
            if (audioConfigSelector != null) set("audioConfig", audioConfigSelector.select(new HashMap<>()));
            audioState = AudioState.Publishing;
        }
        started(STREAM_AUDIO);
        return 0;
    }

    @Override
    public void stopAudioPublish(boolean stopSeven) {
        stopAudioPublish();
    }

    @Override
    public void stopAudioPublish() {
        synchronized (this) {
            if (audioState == AudioState.Idle) return;
            audioState = AudioState.Idle;
        }
        stopped(STREAM_AUDIO);
    }

    @Override
    public int startAudioGroupPublish(IYLKLive.MediaMode mode) {
        synchronized (this) {
            groupState = GroupState.Publishing;
        }
        started(STREAM_GROUP_AUDIO);
        return 0;
    }

    @Override
    public void stopAudioGroupPublish(boolean stopSeven) {
        stopAudioGroupPublish();
    }

    @Override
    public void stopAudioGroupPublish() {
        synchronized (this) {
            if (groupState == GroupState.Idle) return;
            groupState = GroupState.Idle;
        }
        stopped(STREAM_GROUP_AUDIO);
    }

    @Override
    public int startVideoPublish(PublishStreamParam param) {
        synchronized (this) {
            videoState = VideoState.Publishing;
        }
        started(STREAM_VIDEO);
        return 0;
    }

    @Override
    public void stopVideoPublish() {
        synchronized (this) {
            if (videoState == VideoState.Idle) return;
            videoState = VideoState.Idle;
        }
        stopped(STREAM_VIDEO);
    }

    // ---- ILiveStreamForwardApi
    @Override
    public synchronized int startForwardChannels(ForwardStreamParam param) {
        if (param == null || param.channels == null || param.channels.isEmpty()) {
            return -1;
        }
        forwardChannels.addAll(param.channels);
        return 0;
    }

    @Override
    public synchronized void stopForwardChannels(List<ChannelNum> channels, boolean stopAll) {
        if (channels != null) forwardChannels.removeAll(channels);
    }

    @Override
    public synchronized void stopAllForwardChannels(boolean stopAll) {
        forwardChannels.clear();
    }

    public synchronized List<ChannelNum> getForwardChannels() {
        return new ArrayList<>(forwardChannels);
    }

    // ---- IYLKCameraApi
    @Override
    public synchronized int startPreview(PreviewParams params) {
        previewing = true;
        if (params != null) frontCamera = params.isFrontCamera;
        return 0;
    }

    @Override
    public synchronized void stopPreview() {
        previewing = false;
    }

    @Override
    public synchronized boolean isPreviewing() {
        return previewing;
    }

    @Override
    public synchronized boolean isCameraOpen() {
        return previewing;
    }

    @Override
    public synchronized void release() {
        previewing = false;
        torchOn = false;
    }

    @Override
    public synchronized void switchCamera() {
        frontCamera = !frontCamera;
    }

    @Override
    public synchronized void switchFrontCamera(boolean front) {
        frontCamera = front;
    }

    @Override
    public synchronized boolean isFrontCamera() {
        return frontCamera;
    }

    @Override
    public synchronized VideoOrientation getCameraFacing() {
        return frontCamera ? VideoOrientation.Front : VideoOrientation.Back;
    }

    @Override
    public synchronized int setVideoCaptureOrientation(VideoOrientation value) {
        orientation = value;
        return 0;
    }

    @Override
    public synchronized int getVideoCaptureOrientation() {
        return orientation == null ? 0 : orientation.ordinal();
    }

    @Override
    public void setCameraFocusPositionInPreview(float x, float y) {
        set("focus", new float[]{x, y});
    }

    @Override
    public boolean isCameraFocusSupported() {
        return false;
    }

    @Override
    public synchronized int setCameraTorchOn(boolean on) {
        torchOn = on;
        return 0;
    }

    @Override
    public synchronized boolean isCameraTorchOn() {
        return torchOn;
    }

    @Override
    public void setCameraFlashMode(boolean enable) {
        set("flash", enable);
    }

    @Override
    public synchronized float setZoom(float factor) {
        zoom = Math.max(1f, Math.min(factor, getMaxZoom()));
        return zoom;
    }

    @Override
    public float getMaxZoom() {
        return 1f;
    }

    @Override
    public boolean isZoomSupport() {
        return false;
    }

    @Override
    public synchronized void setLocalVideoMirrorMode(int mode) {
        mirrorMode = mode;
    }

    @Override
    public synchronized boolean isUseMirror() {
        return mirrorMode == 1;
    }

    @Override
    public void setVideoWaterMark(ThunderBoltImage image) {
        set("waterMark", image);
    }

    @Override
    public void setZOrderMediaOverlay(boolean overlay) {
        set("zOrderMediaOverlay", overlay);
    }

    @Override
    public void setZOrderOnTop(boolean onTop) {
        set("zOrderOnTop", onTop);
    }

    @Override
    public void pauseLocalVideoCapture(boolean pause) {
        set("capturePaused", pause);
    }

    @Override
    public void registerVideoCaptureFrameObserver(Object observer) {
        set("frameObserver", observer);
    }

    @Override
    public void registerVideoCaptureTextureObserver(Object observer) {
        set("textureObserver", observer);
    }

    @Override
    public int setBackgroundPublishBitmap(Bitmap bitmap) {
        set("backgroundBitmap", bitmap);
        return 0;
    }

    @Override
    public void enableCameraYUVCapture() {
        set("yuvCapture", true);
    }

    @Override
    public Bitmap takeScreenShot() {
        return null;
    }

    @Override
    public View videoView() {
        return null;
    }
}
