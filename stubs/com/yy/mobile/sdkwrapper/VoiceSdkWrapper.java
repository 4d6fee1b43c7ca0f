// Stand-in for the voice SDK wrapper (com.yy.mobile.sdkwrapper): holds the mic manager, the camera switch bridge and the voice app controller the plug-in hands it.
package com.yy.mobile.sdkwrapper;

public class VoiceSdkWrapper {
    private static final VoiceSdkWrapper INSTANCE = new VoiceSdkWrapper();
    private volatile Object micManager;
    private volatile Object cameraSwitchBridge;
    private volatile Object voiceAppController;

    public static VoiceSdkWrapper getInstance() {
        return INSTANCE;
    }

    public void setMicManager(Object manager) {
        micManager = manager;
    }

    public Object getMicManager() {
        return micManager;
    }

    public void setCameraSwitchBridge(Object bridge) {
        cameraSwitchBridge = bridge;
    }

    public Object getCameraSwitchBridge() {
        return cameraSwitchBridge;
    }

    public void setVoiceAppController(Object controller) {
        voiceAppController = controller;
    }

    /** The voice app controller set by the plug-in, typed as the caller holds it; null until one is set. */
    @SuppressWarnings("unchecked")
    public <T> T getVoiceAppController() {
        return (T) voiceAppController;
    }
}
