// Stand-in for the stream SDK wrapper's capture sample rate (com.yy.mobile.sdkwrapper.flowmanagement).
package com.yy.mobile.sdkwrapper.flowmanagement.api.mic;

public enum SampleRate {
    RATE_16K(16000),
    RATE_44K(44100),
    RATE_48K(48000);

    private final int sampleRate;

    SampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getSampleRate() {
        return sampleRate;
    }
}
