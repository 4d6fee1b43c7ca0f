// Stand-in for the media SDK wrapper's voice message recorder (com.yy.mobile.sdkwrapper.valrelin.media): records through the mic manager the plug-in handed to VoiceSdkWrapper (its startRecordSpeechMsg, setRecordSpeechMsgParameter and stopRecordSpeechMsg); there is no recorder until one is set.
package com.yy.mobile.sdkwrapper.valrelin.media;

import com.yy.mobile.sdkwrapper.ListenerCalls;
import com.yy.mobile.sdkwrapper.VoiceSdkWrapper;

import java.lang.reflect.Method;

public class SpeechMsgRecorder {
    private final Object micManager;

    private SpeechMsgRecorder(Object micManager) {
        this.micManager = micManager;
    }

    /** The recorder over the current mic manager; null when the plug-in has set none. */
    public static SpeechMsgRecorder getInstance() {
        Object manager = VoiceSdkWrapper.getInstance().getMicManager();
        return manager == null ? null : new SpeechMsgRecorder(manager);
    }

    /** Starts recording to the file; the listener is the plug-in's record listener. */
    public void startRecordSpeechMsg(String filePath, Object listener) {
        if (!ListenerCalls.invoke(micManager, "startRecordSpeechMsg", filePath, listener)) {
            throw new IllegalStateException("the mic manager takes no such record listener: " + listener);
        }
    }

    public void setRecordSpeechMsgParameter(int maxDurationMs, int option) {
        ListenerCalls.invoke(micManager, "setRecordSpeechMsgParameter", maxDurationMs, option);
    }

    /** Stops recording; the recorded milliseconds, or -1 when the mic manager cannot stop. */
    public long stopRecordSpeechMsg() {
        try {
            Method stop = micManager.getClass().getMethod("stopRecordSpeechMsg");
            Object result = stop.invoke(micManager);
            return result instanceof Number ? ((Number) result).longValue() : -1;
        } catch (ReflectiveOperationException e) {
            return -1;
        }
    }
}
