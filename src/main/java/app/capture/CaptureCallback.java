package app.capture;

import android.graphics.Bitmap;

/**
 * 截屏回调
 */
public interface CaptureCallback {

    /**
     * 调用处获取当前的 bitmap
     */
    Bitmap onCapture();
}
