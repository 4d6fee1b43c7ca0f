// Stand-in for the stream SDK wrapper's audience audio switch (com.yy.mobile.sdkwrapper.flowmanagement): audio open or muted, auto-subscription and volume display settings (no audio device here).
package com.yy.mobile.sdkwrapper.flowmanagement.api.audio;

public class AudioManager {
    private static final AudioManager INSTANCE = new AudioManager();
    private volatile boolean audioMute;
    private volatile boolean autoSubscribeAudio = true;
    private volatile boolean renderVolumeDisplay;

    public static AudioManager getInstance() {
        return INSTANCE;
    }

    public void openAudio() {
        audioMute = false;
    }

    public void closeAudio() {
        audioMute = true;
    }

    public boolean isAudioMute() {
        return audioMute;
    }

    public void enableAutoSubscribeAudio(boolean enable) {
        autoSubscribeAudio = enable;
    }

    public boolean isAutoSubscribeAudio() {
        return autoSubscribeAudio;
    }

    public void enableRenderVolumeDisplay(boolean enable) {
        renderVolumeDisplay = enable;
    }
}
