/*
 * Declares control of the local camera and its preview: state queries, torch, zoom, focus, mirror
 * and orientation settings, preview start and stop, and hooks for captured frames and textures.
 * Preview state comes back as an RxJava Subject, while frame and texture observers are passed in
 * directly. The two observer types are import aliases: VideoFrameObserver is
 * mediaobserver.UserModelEvent and VideoTextureObserver is mediaobserver.MultiKickOffEvent.
 */
package app.peltetro

import mediaobserver.UserModelEvent as VideoFrameObserver
import mediaobserver.MultiKickOffEvent as VideoTextureObserver

import android.graphics.Bitmap
import android.view.View

import com.yy.dreamer.plugin.liveanchorapi.entity.PreviewState

import io.reactivex.subjects.Subject

import tv.athena.live.streamanagerchor.bean.PreviewParams
import tv.athena.live.streamanagerchor.bean.VideoOrientation
import tv.athena.live.thunderapi.entity.ThunderBoltImage

interface CameraApi {
    fun getMaxZoom(): Float
    fun isFrontCamera(): Boolean
    fun isCameraTorchOn(): Boolean
    fun isCameraOpen(): Boolean
    fun isZoomSupport(): Boolean
    /**
     * Returns null when no screenshot Bitmap is produced.
     */
    fun takeScreenShot(): Bitmap?
    fun isCameraFocusSupported(): Boolean
    fun isUseMirror(): Boolean
    fun getVideoCaptureOrientation(): Int
    fun isPreviewing(): Boolean
    fun getVideoView(): View?

    fun release()
    fun setCameraTorchOn(enable: Boolean)
    fun setZoom(v: Float)

    fun setVideoWaterMark(athThunderBoltImage: ThunderBoltImage)

    fun setVideoCaptureOrientation(videoOrientation: VideoOrientation)
    fun enableMirror(enable: Boolean)
    fun setCameraFocusPositionInPreview(x: Float, y: Float)
    fun pauseLocalVideoCapture(pause: Boolean)
    /**
     * Both observer registrations accept null, using the aliased mediaobserver types rather than
     * their real names.
     */
    fun registerVideoCaptureFrameObserver(observer: VideoFrameObserver?)
    fun registerVideoCaptureTextureObserver(observer: VideoTextureObserver?)
    fun setKeepScreenOn(isOn: Boolean)
    /**
     * A Subject is both an Observable and an Observer, so callers can subscribe to PreviewState
     * values, and the type also allows emitting into it.
     */
    fun subscribePreviewStatus(lastedState: Boolean): Subject<PreviewState>

    /**
     * Starting takes PreviewParams, while stopPreview takes no arguments.
     */
    fun startPreview(previewParams: PreviewParams)

    fun stopPreview()
    fun switchCamera()
    fun switchFrontCamera(enable: Boolean)
    /**
     * Accepts a nullable Bitmap.
     */
    fun setBackgroundPublishBitmap(bitMap: Bitmap?)
    fun setCameraFlashMode(enable: Boolean)
    fun setZOrderMediaOverlay(onTop: Boolean)
    fun setZOrderOnTop(onTop: Boolean)
    fun enableCameraYUVCapture()
    fun checkCameraAuth(): Boolean
}
