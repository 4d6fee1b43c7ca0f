// Stand-in for the media SDK wrapper's speech recorder (com.yy.mobile.sdkwrapper.valrelin.media): collects the
// encoded audio frames of a voice message (20 ms each) and, on stop, writes the header and the frames to the
// output file, then tells the finish listener the span recorded (or the error).
package com.yy.mobile.sdkwrapper.valrelin.media;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class SpeechRecorder {
    private static final int FRAME_MILLIS = 20;

    public interface OnFinishListener {
        void onFinish(boolean finish, long fromTime, long toTime, String file, String message);
    }

    private final ByteArrayOutputStream frames = new ByteArrayOutputStream();
    private byte[] header = new byte[0];
    private String outputFile;
    private OnFinishListener listener;
    private long frameCount;
    private int volume;
    private boolean stopped;

    public void setOutputFile(String path) {
        outputFile = path;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public synchronized void writeFrame(ByteBuffer buffer, int length) {
        if (stopped || buffer == null || length <= 0) {
            return;
        }
        byte[] frame = read(buffer, length);
        frames.write(frame, 0, frame.length);
        frameCount++;
    }

    /** The header written before the frames. */
    public synchronized void writeHeader(ByteBuffer buffer, int length) {
        header = read(buffer, length);
    }

    public synchronized long getFrameCount() {
        return frameCount;
    }

    /** The recording volume, kept for the encoder (the frames arrive encoded). */
    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void stop() {
        byte[] head;
        byte[] body;
        long duration;
        synchronized (this) {
            if (stopped) {
                return;
            }
            stopped = true;
            head = header;
            body = frames.toByteArray();
            duration = frameCount * FRAME_MILLIS;
        }
        boolean ok = false;
        String message = "";
        if (outputFile == null) {
            message = "no output file";
        } else {
            try (OutputStream out = new FileOutputStream(outputFile)) {
                out.write(head);
                out.write(body);
                ok = true;
            } catch (IOException e) {
                message = e.toString();
            }
        }
        if (listener != null) {
            listener.onFinish(ok, 0L, duration, outputFile, message);
        }
    }

    private static byte[] read(ByteBuffer buffer, int length) {
        byte[] bytes = new byte[Math.min(length, buffer.remaining())];
        buffer.duplicate().get(bytes);
        return bytes;
    }
}
