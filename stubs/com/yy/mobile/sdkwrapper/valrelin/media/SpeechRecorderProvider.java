// Stand-in for the media SDK wrapper's speech recorder provider (com.yy.mobile.sdkwrapper.valrelin.media):
// creates the recorder of a voice message and keeps it as the current one.
package com.yy.mobile.sdkwrapper.valrelin.media;

public final class SpeechRecorderProvider {
    public static final SpeechRecorderProvider INSTANCE = new SpeechRecorderProvider();

    private volatile SpeechRecorder current;

    private SpeechRecorderProvider() {
    }

    /** A new recorder, which becomes the current one. */
    public SpeechRecorder create() {
        current = new SpeechRecorder();
        return current;
    }

    /** The recorder last created, or null. */
    public SpeechRecorder getCurrent() {
        return current;
    }
}
