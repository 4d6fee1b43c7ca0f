// Stand-in for the stream SDK wrapper's audio engine holder (com.yy.mobile.sdkwrapper.flowmanagement): the audio engine is a device, so this only records that it was initialised.
package com.yy.mobile.sdkwrapper.flowmanagement.internal.common;

public class AudioEngineHolder {
    private static final AudioEngineHolder INSTANCE = new AudioEngineHolder();
    private volatile boolean init;

    public static AudioEngineHolder get() {
        return INSTANCE;
    }

    public boolean isInit() {
        return init;
    }

    public void init() {
        init = true;
    }
}
