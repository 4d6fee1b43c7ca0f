/*
 * Notified on the main thread once the web player reports ready.
 */
package com.zalnelor.videoplayer.widget;

public interface OnLoadingFinishListener {
    public void onLoadingFinish();
}
