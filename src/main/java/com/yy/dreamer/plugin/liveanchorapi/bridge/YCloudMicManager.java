/*
 * Implements mic control by forwarding publish state and publish start and stop to
 * StreamPublisherManager, and records speech messages through MicManager's microphone API.
 * startRecordSpeechMsg creates a fresh recorder, enables capture and encoding, and registers an
 * observer that feeds each encoded frame into that recorder while remembering the newest frame
 * size in lastFrameLength. stopRecordSpeechMsg is meant to follow it: it turns capture off, builds
 * a 20-byte header from lastFrameLength and a duration derived from the frame count, writes it and
 * stops the recorder. Other methods look the recorder up through SpeechRecorderProvider on each
 * call.
 */
package com.yy.dreamer.plugin.liveanchorapi.bridge;

import micapi.MicControl;

import audioapi.AudioEncodedFrameObserver;

import speechapi.SpeechRecordCallbacks;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.dreamer.plugin.liveanchorapi.manager.MicManager;
import com.yy.dreamer.plugin.liveanchorapi.manager.StreamPublisherManager;
import com.yy.mobile.sdkwrapper.valrelin.media.SpeechRecorderProvider;
import com.yy.mobile.sdkwrapper.valrelin.media.SpeechRecorder;
import com.yy.mobile.util.log.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import tv.athena.live.streambase.thunder.ThunderManager;

/**
 * Maps MicControl onto the StreamPublisherManager and MicManager singletons and the shared
 * SpeechRecorder held by SpeechRecorderProvider.
 */
public class YCloudMicManager implements MicControl {
    private static final String TAG = "YCloudMicManagerImpl";
    /**
     * Frame size of the most recent encoded frame, written by the observer callback and read by
     * stopRecordSpeechMsg for the header; it stays 0 if no frame arrived and is not reset between
     * recordings.
     */
    private int lastFrameLength;

    public void openMic() {
        LogInjectManager.info("Inject_YCloudMicManagerImpl", new Object[]{"openMic"});
    }

    public void closeMic() {
        LogInjectManager.info("Inject_YCloudMicManagerImpl", new Object[]{"closeMic"});
    }

    @Override
    public boolean isVAPublishing() {
        LogInjectManager.info("Inject_YCloudMicManagerImpl", new Object[]{"isVAPublishing"});
        return StreamPublisherManager.getInstance().isAudioOrVideoPublishing();
    }

    @Override
    public boolean isVAPending() {
        LogInjectManager.info("Inject_YCloudMicManagerImpl", new Object[]{"isVAPending"});
        return StreamPublisherManager.getInstance().isAudioOrVideoPending();
    }

    @Override
    public void startPublishAudioToGroup(boolean ignoreVA) {
        LogInjectManager.info("Inject_YCloudMicManagerImpl", new Object[]{"startPublishAudioToGroup", ignoreVA});
        StreamPublisherManager.getInstance().startPublishAudioToGroup();
    }

    public void startPublishAudioToGroup() {
        LogInjectManager.info("Inject_YCloudMicManagerImpl", new Object[]{"startPublishAudioToGroup"});
        startPublishAudioToGroup(false);
    }

    @Override
    public void stopPublishAudioToGroup() {
        LogInjectManager.info("Inject_YCloudMicManagerImpl", new Object[]{"stopPublishAudioToGroup"});
        StreamPublisherManager.getInstance().stopPublishAudioToGroup();
    }



    // audio record const
    private static final int HEADER_SIZE = 20; // byte 5 * int
    /**
     * Packs five ints into 20 bytes: two zeros, a fixed constant, the frame length passed through
     * a byte cast, and the duration cast to int. If anything throws, the error is logged and the
     * array is returned as filled so far, possibly all zeros.
     */
    private static byte[] generateAudioHeader(int frameLen, long totalTime) {
        LogInjectManager.info("Inject_YCloudMicManagerImpl", new Object[]{"generateAudioHeader", frameLen, totalTime});
        byte[] header = new byte[HEADER_SIZE];
        try {
            // With frameLen 40 and totalTime 1000 the ints are 0, 0, the constant, 40 and 1000,
            // stored at byte offsets 0, 4, 8, 12 and 16, each with its low byte first.
            int[] data = {0, 0, 109226, (byte) frameLen, (int) totalTime};
            ByteBuffer buffer = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
            // The int view shares the header array, so put writes straight into header; the order
            // is set before asIntBuffer because the view takes its byte order from the buffer when
            // it is created.
            buffer.asIntBuffer().put(data);
        } catch (Throwable e) {
            Logger.error(TAG, "generateAudioHeader exception", e);
        }
        return header;
    }

    public void enableCaptureVolumeDisplay(boolean enable) {
        LogInjectManager.info("Inject_YCloudMicManagerImpl", new Object[]{"enableCaptureVolumeDisplay", enable});
        MicManager.getInstance().enableCaptureVolumeDisplay(enable);
    }

    public void setRecordSpeechMsgParameter(int p1, int p2) {
        LogInjectManager.info("Inject_YCloudMicManagerImpl", new Object[]{"setRecordSpeechMsgParameter", p1, p2});
        // Sets the current recorder's volume from p1; with no recorder the call does nothing.
        SpeechRecorder recorder = SpeechRecorderProvider.INSTANCE.getCurrent();
        if (recorder != null) {
            recorder.setVolume(p1);
        }
    }

    public long getRecordedFileTime(String s) {
        LogInjectManager.info("Inject_YCloudMicManagerImpl", new Object[]{"getRecordedFileTime", s});
        SpeechRecorder recorder = SpeechRecorderProvider.INSTANCE.getCurrent();
        if (recorder != null) {
            // Duration is the frame count times 20, so 150 frames give 3000; with no recorder the
            // result is 0.
            return recorder.getFrameCount() * 20;
        }
        return 0;
    }

    /**
     * create replaces the recorder in SpeechRecorderProvider, so later getCurrent calls see this
     * one. The SDK return codes are only logged, never checked.
     */
    public void startRecordSpeechMsg(String saveTo, final SpeechRecordCallbacks.RecordListener listener) {
        LogInjectManager.info("Inject_YCloudMicManagerImpl", new Object[]{"startRecordSpeechMsg", saveTo, listener});
        Logger.info(TAG, "startRecordSpeechMsg");
        // set save dir and audio config
        final SpeechRecorder recorder = SpeechRecorderProvider.INSTANCE.create();
        recorder.setOutputFile(saveTo);
        recorder.setOnFinishListener(new SpeechRecorder.OnFinishListener() {
            @Override
            public void onFinish(boolean finish, long time, long dataSize, String file, String msg) {
                LogInjectManager.info("Inject_YCloudMicManagerImpl$1",
                        new Object[]{"onFinish", finish, time, dataSize, file, msg});
                Logger.info(TAG, "startRecord.cb: finish=" + finish
                        + "\nmsg=" + msg
                        + "\nsaveTo.file=" + saveTo
                        + "\nfinish.file=" + file);
                // Only a finish event for this recording's own file reaches the listener, so
                // events for another path, or any event when saveTo is null, are dropped; success
                // reports time and size cast to int, failure reports an error.
                if (listener != null && saveTo != null && saveTo.equals(file)) {
                    if (finish) {
                        listener.onStopRecordData((int) time, (int) dataSize);
                    } else {
                        listener.onAudioRecordError();
                    }
                }
            }
        });

        int retConfig = MicManager.getInstance().getMicrophoneApi().setAudioConfig(1, 0, 0);
        ThunderManager.getInstance().setAudioMode(1);
        int retCapture = MicManager.getInstance().getMicrophoneApi().enableLocalAudioCapture(true);
        int retEncode = MicManager.getInstance().getMicrophoneApi().enableLocalAudioEncoder(true);
        int retCb = MicManager.getInstance().getMicrophoneApi().registerAudioEncodedFrameObserver(new AudioEncodedFrameObserver() {
            @Override
            public void onAudioEncodedFrame(ByteBuffer data, int size, int frameSize,
                                            int samplesPerSec, long timestamp, int totalFrames) {
                LogInjectManager.info("Inject_YCloudMicManagerImpl$2",
                        new Object[]{"onAudioEncodedFrame", data, size, frameSize, samplesPerSec, timestamp, totalFrames});
                // Writes to the recorder captured when this recording started, not to whatever
                // getCurrent returns later.
                lastFrameLength = frameSize;
                recorder.writeFrame(data, size);
            }
        });
        Logger.debug(TAG, "MicManager.startRecord ret=[%d, %d, %d, %d]",
                retConfig, retCapture, retEncode, retCb);
    }

    /**
     * Capture, encoder and observer are shut off before the header is written and stop is
     * called, so no frame lands after the header. Returns -1 when no recorder exists.
     */
    public long stopRecordSpeechMsg() {
        LogInjectManager.info("Inject_YCloudMicManagerImpl", new Object[]{"stopRecordSpeechMsg"});
        MicManager.getInstance().getMicrophoneApi().enableLocalAudioCapture(false);
        MicManager.getInstance().getMicrophoneApi().enableLocalAudioEncoder(false);
        MicManager.getInstance().getMicrophoneApi().registerAudioEncodedFrameObserver(null);
        long recordTime = -1;
        SpeechRecorder recorder = SpeechRecorderProvider.INSTANCE.getCurrent();
        if (recorder != null) {
            // Same rule as getRecordedFileTime: 250 frames give 5000, and that value also goes
            // into the header.
            recordTime = recorder.getFrameCount() * 20;
            try {
                byte[] header = generateAudioHeader(lastFrameLength, recordTime);
                recorder.writeHeader(ByteBuffer.wrap(header), header.length);
                Logger.info(TAG, "addHeaderFrame, recordTime=" + recordTime + " header=" + new String(header));
            } catch (Error e) {
                Logger.error(TAG, "startRecordSpeechMsg: addHeader error= "
                        + android.util.Log.getStackTraceString(e));
            }
            recorder.stop();
        }
        Logger.info(TAG, "stopRecordSpeechMsg, recordTime=" + recordTime);
        return recordTime;
    }

    public void queryMicState() {
        LogInjectManager.info("Inject_YCloudMicManagerImpl", new Object[]{"queryMicState"});
        MicManager.getInstance().queryMicState();
    }
}
