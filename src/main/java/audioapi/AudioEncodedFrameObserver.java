package audioapi;

import java.nio.ByteBuffer;

/**
 * Receives each encoded audio frame of the local capture: its data and size, the frame size,
 * sample rate, timestamp and the number of frames so far.
 */
public interface AudioEncodedFrameObserver {
    void onAudioEncodedFrame(ByteBuffer data, int size, int frameSize, int samplesPerSec, long timestamp, int totalFrames);
}
