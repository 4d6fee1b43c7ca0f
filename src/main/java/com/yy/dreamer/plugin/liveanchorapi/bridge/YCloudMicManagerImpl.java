/*
 * Implements VoiceAppController by passing mic state and group audio publishing to the MicManager
 * and StreamPublisherManager singletons, and records speech messages to a file. Recording takes
 * two calls. startRecordSpeechMsg creates a SpeechRecorder, turns on local audio capture and
 * encoding, and registers an observer that writes each encoded frame into the recorder.
 * stopRecordSpeechMsg turns those off, works out the duration from the frame count, writes a
 * 20-byte header and stops the recorder. The encodedFrameSize field carries the last frame's type
 * from the observer to the header.
 */
package com.yy.dreamer.plugin.liveanchorapi.bridge;

import voiceapi.VoiceAppController;

import speechapi.SpeechRecordApi;

import mediaobserver.AppContext;

import android.util.Log;

import com.yy.dreamer.plugin.liveanchorapi.manager.MicManager;
import com.yy.dreamer.plugin.liveanchorapi.manager.StreamPublisherManager;
import com.yy.mobile.sdkwrapper.valrelin.media.SpeechRecorder;
import com.yy.mobile.sdkwrapper.valrelin.media.SpeechRecorderProvider;
import com.yy.mobile.util.log.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import tv.athena.live.streambase.thunder.ThunderManager;

public class YCloudMicManagerImpl implements VoiceAppController {
    private static final String TAG = "YCloudMicManagerImpl";
    /**
     * Byte length of the header built by generateAudioHeader: five 4-byte ints.
     */
    private static final int HEADER_SIZE = 20;

    public void openMic() {
    }

    public void closeMic() {
    }

    public void queryMicState() {
        MicManager.getInstance().queryMicState();
    }

    public void enableCaptureVolumeDisplay(boolean enable) {
        MicManager.getInstance().enableCaptureVolumeDisplay(enable);
    }

    @Override
    public void startPublishAudioToGroup(boolean clearGroupAudioHistory) {
        StreamPublisherManager.getInstance().startPublishAudioToGroup();
    }

    @Override
    public void stopPublishAudioToGroup() {
        StreamPublisherManager.getInstance().stopPublishAudioToGroup();
    }

    @Override
    public boolean isVAPublishing() {
        return StreamPublisherManager.getInstance().isAudioOrVideoPublishing();
    }

    @Override
    public boolean isVAPending() {
        boolean audioOrVideoPending = StreamPublisherManager.getInstance().isAudioOrVideoPending();
        return audioOrVideoPending;
    }

    public void startPublishAudioToGroup() {
        startPublishAudioToGroup(false);
    }

    /**
     * Must be followed by stopRecordSpeechMsg, which finds this recorder through
     * SpeechRecorderProvider.getCurrent and finishes it.
     */
    public void startRecordSpeechMsg(String saveTo, SpeechRecordApi.RecordListener listener) {
        Logger.info(TAG, "startRecordSpeechMsg");

        SpeechRecorder recorder = SpeechRecorderProvider.INSTANCE.create();
        recorder.setOutputFile(saveTo);
        recorder.setOnFinishListener(new SpeechRecorder.OnFinishListener() {
            public void onFinish(boolean _finish, long fromTime, long toTime, String finish, String message) {
                Logger.info(TAG, "startRecord.cb: finish=" + _finish +
                        "\nmsg=" + message +
                        "\nsaveTo.file=" + saveTo + "\nfinish.file=" + finish);

                // The listener only hears about a finish whose file equals saveTo, so callbacks
                // for any other output file are dropped; the long start and end times are cast to
                // int.
                if (listener != null && saveTo != null && saveTo.equals(finish)) {
                    if (_finish) {
                        listener.onStopRecordData((int) fromTime, (int) toTime);
                    } else {
                        listener.onAudioRecordError();
                    }
                }
            }
        });


        int sampleRate = 1;
        // Audio is configured and capture and encoding are enabled before the frame observer is
        // registered; the four return codes are only logged, not checked.
        int ret1 = MicManager.getInstance()
                .getMicrophoneApi().setAudioConfig(sampleRate, 0, 0);
        ThunderManager.getInstance().setAudioMode(1);
        int ret2 = MicManager.getInstance().getMicrophoneApi()
                .enableLocalAudioCapture(true);
        int ret3 = MicManager.getInstance().getMicrophoneApi().enableLocalAudioEncoder(true);
        int ret4 = MicManager.getInstance().getMicrophoneApi().registerAudioEncodedFrameObserver(new AppContext() {
            public void onAudioEncodedFrame(ByteBuffer buffer, int length, int frameType, int frameDuration, long timestamp, int lastPacket) {
                // Keeps the most recent frame's frameType for the header that stopRecordSpeechMsg
                // writes.
                encodedFrameSize = frameType;
                recorder.writeFrame(buffer, length);
            }
        });

        Logger.infoFormat(TAG, "MicManager.startRecord ret=[%d, %d, %d, %d]", ret1, ret2, ret3, ret4);
    }

    /**
     * Written from the encoded-frame callback and read when recording stops; it is 0 if no frame
     * has arrived.
     */
    private int encodedFrameSize;

    /**
     * Capture, encoding and the observer are turned off first so no frame reaches the recorder
     * after its frame count is read. Duration is 20 per frame, e.g. 150 frames give 3000. With no
     * current recorder it writes nothing and returns -1.
     */
    public long stopRecordSpeechMsg() {

        MicManager.getInstance().getMicrophoneApi().enableLocalAudioCapture(false);
        MicManager.getInstance().getMicrophoneApi().enableLocalAudioEncoder(false);
        MicManager.getInstance().getMicrophoneApi().registerAudioEncodedFrameObserver(null);

        SpeechRecorder recorder = SpeechRecorderProvider.INSTANCE.getCurrent();

        long recordTime = -1;
        if (recorder != null) {
            recordTime = recorder.getFrameCount() * 20;
            try {
                byte[] headFrame = generateAudioHeader(encodedFrameSize, recordTime);
                recorder.writeHeader(ByteBuffer.wrap(headFrame), headFrame.length);
                Logger.info(TAG, "addHeaderFrame, recordTime=" + recordTime + " header=" + new String(headFrame));
            } catch (Error e) {
                Logger.error(TAG, "startRecordSpeechMsg: addHeader error= " + Log.getStackTraceString(e));
            }
            recorder.stop();
        }
        Logger.info(TAG, "stopRecordSpeechMsg, recordTime=" + recordTime);
        return recordTime;
    }

    // Packs the five header ints little-endian into a 20-byte array.
    private static byte[] generateAudioHeader(int mUnit, long mTime) {
        byte[] recHeader = new byte[HEADER_SIZE];
        try {
            int[] arrayOfInt = new int[5];
            arrayOfInt[0] = 0;
            arrayOfInt[1] = 0;
            arrayOfInt[2] = 109226;
            // The (byte) cast keeps the low 8 bits as a signed value, e.g. 300 becomes 44 and 200
            // becomes -56.
            arrayOfInt[3] = (byte) mUnit;
            arrayOfInt[4] = (int) mTime;
            // The five ints land at byte offsets 0, 4, 8, 12 and 16; a time of 3000 (0x0BB8) puts
            // the bytes B8 0B 00 00 at offset 16.
            ByteBuffer.wrap(recHeader).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().put(arrayOfInt);
        } catch (Throwable th) {
            Logger.errorWithException(TAG, "generateAudioHeader exception", th);
        }
        return recHeader;
    }

    /**
     * Uses the same 20-per-frame rule as stopRecordSpeechMsg on the current recorder, but returns
     * 0 rather than -1 when there is none.
     */
    public long getRecordedFileTime(String recordfile) {
        SpeechRecorder recorder = SpeechRecorderProvider.INSTANCE.getCurrent();
        if (recorder != null) {
            return recorder.getFrameCount() * 20;
        } else {
            return 0;
        }
    }


    public void setRecordSpeechMsgParameter(int byVolum, int volumeChangeTime) {
        SpeechRecorder recorder = SpeechRecorderProvider.INSTANCE.getCurrent();
        if (recorder != null) {
            recorder.setVolume(byVolum);
        }
    }
}
