/*
 * Extends AudioCaptureCallback with callbacks for a MicState change and a music detection result.
 */
package app.stream.listener;

import app.stream.model.MicState;

import tv.athena.live.streamanagerchor.AudioCaptureCallback;

public interface AudioMicListener extends AudioCaptureCallback {

    void onMicState(MicState micState);

    void onMusicDetectResult(boolean musicDetectResult);

}
