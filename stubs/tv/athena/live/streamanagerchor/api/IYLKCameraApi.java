// Stand-in for the live SDK's camera API (tv.athena.live.streamanagerchor); the camera is a device, see AnchorStreamStandIn.
package tv.athena.live.streamanagerchor.api;

import android.graphics.Bitmap;
import android.view.View;

import tv.athena.live.streamanagerchor.bean.PreviewParams;
import tv.athena.live.streamanagerchor.bean.VideoOrientation;
import tv.athena.live.thunderapi.entity.ThunderBoltImage;

public interface IYLKCameraApi {
    int startPreview(PreviewParams params);

    void stopPreview();

    boolean isPreviewing();

    boolean isCameraOpen();

    void release();

    void switchCamera();

    void switchFrontCamera(boolean front);

    boolean isFrontCamera();

    VideoOrientation getCameraFacing();

    int setVideoCaptureOrientation(VideoOrientation orientation);

    int getVideoCaptureOrientation();

    void setCameraFocusPositionInPreview(float x, float y);

    boolean isCameraFocusSupported();

    int setCameraTorchOn(boolean on);

    boolean isCameraTorchOn();

    void setCameraFlashMode(boolean enable);

    float setZoom(float factor);

    float getMaxZoom();

    boolean isZoomSupport();

    void setLocalVideoMirrorMode(int mode);

    boolean isUseMirror();

    void setVideoWaterMark(ThunderBoltImage image);

    void setZOrderMediaOverlay(boolean overlay);

    void setZOrderOnTop(boolean onTop);

    void pauseLocalVideoCapture(boolean pause);

    void registerVideoCaptureFrameObserver(Object observer);

    void registerVideoCaptureTextureObserver(Object observer);

    int setBackgroundPublishBitmap(Bitmap bitmap);

    void enableCameraYUVCapture();

    Bitmap takeScreenShot();

    View videoView();
}
