package app.capture;

import android.graphics.Bitmap;

/**
 * Capture listener callback.
 */
public interface CaptureListener {

    /**
     * Callback for Capture listener callback.
     */
    Bitmap onCapture();

}
