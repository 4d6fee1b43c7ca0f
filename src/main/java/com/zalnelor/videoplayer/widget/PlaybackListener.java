/*
 * Receives playback start and stop events, delivered on the main thread.
 */
package com.zalnelor.videoplayer.widget;

public interface PlaybackListener {
    public void onStart();
    public void onStop();
}
