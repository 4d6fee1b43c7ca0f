/*
 * Implements the camera preview API. Almost every method forwards directly to the CameraManager
 * singleton, which holds the preview, capture, zoom, mirror, z-order and observer state, and
 * preview status comes back as that manager's Subject. checkCameraAuth is the only self-contained
 * routine. It reads the preferred facing from PrefHelper, picks a matching camera index, tries up
 * to three times to open that camera, and then releases it. It reports whether any attempt
 * succeeded.
 */
package com.yy.dreamer.plugin.liveanchorapi.apiimpl

import android.graphics.Bitmap
import android.hardware.Camera
import android.view.View
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.dreamer.plugin.liveanchorapi.CameraPreviewApi
import com.yy.dreamer.plugin.liveanchorapi.entity.PreviewState
import com.yy.dreamer.plugin.liveanchorapi.manager.CameraManager
import mediaobserver.MultiKickOffEvent
import mediaobserver.UserModelEvent
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.pref.PrefHelper
import io.reactivex.subjects.Subject
import tv.athena.live.streamanagerchor.bean.PreviewParams
import tv.athena.live.streamanagerchor.bean.VideoOrientation
import tv.athena.live.thunderapi.entity.ThunderBoltImage

@DartsRegister(dependent = CameraPreviewApi::class)
class CameraApiImpl : CameraPreviewApi {
    override fun enableCameraYUVCapture() {
        CameraManager.getInstance().enableCameraYUVCapture()
    }

    override fun enableMirror(enable: Boolean) {
        CameraManager.getInstance().enableMirror(enable)
    }

    override fun getMaxZoom(): Float {
        return CameraManager.getInstance().maxZoom
    }

    override fun getVideoCaptureOrientation(): Int {
        return CameraManager.getInstance().videoCaptureOrientation
    }

    override fun getVideoView(): View? {
        return CameraManager.getInstance().videoView
    }

    override fun isCameraFocusSupported(): Boolean {
        return CameraManager.getInstance().isCameraFocusSupported
    }

    override fun isCameraOpen(): Boolean {
        return CameraManager.getInstance().isCameraOpen
    }

    override fun isCameraTorchOn(): Boolean {
        return CameraManager.getInstance().isCameraTorchOn
    }

    override fun isFrontCamera(): Boolean {
        return CameraManager.getInstance().isFrontCamera
    }

    override fun isPreviewing(): Boolean {
        return CameraManager.getInstance().isPreviewing
    }

    override fun isUseMirror(): Boolean {
        return CameraManager.getInstance().isUseMirror
    }

    override fun isZoomSupport(): Boolean {
        return CameraManager.getInstance().isZoomSupport
    }

    override fun pauseLocalVideoCapture(pause: Boolean) {
        CameraManager.getInstance().pauseLocalCapture(pause)
    }

    override fun registerVideoCaptureFrameObserver(observer: UserModelEvent?) {
        CameraManager.getInstance().registerVideoCaptureFrameObserver(observer)
    }

    override fun registerVideoCaptureTextureObserver(observer: MultiKickOffEvent?) {
        CameraManager.getInstance().registerVideoCaptureTextureObserver(observer)
    }

    override fun release() {
        CameraManager.getInstance().release()
    }

    override fun setBackgroundPublishBitmap(bitMap: Bitmap?) {
        CameraManager.getInstance().setBackgroundPublishBitmap(bitMap)
    }

    override fun setCameraFlashMode(enable: Boolean) {
        CameraManager.getInstance().setCameraFlashMode(enable)
    }

    override fun setCameraFocusPositionInPreview(x: Float, y: Float) {
        CameraManager.getInstance().setCameraFocusPositionInPreview(x, y)
    }

    override fun setCameraTorchOn(enable: Boolean) {
        CameraManager.getInstance().setCameraTorchOn(enable)
    }

    override fun setKeepScreenOn(isOn: Boolean) {
        CameraManager.getInstance().setKeepScreenOn(isOn)
    }

    override fun setVideoCaptureOrientation(videoOrientation: VideoOrientation) {
        CameraManager.getInstance().setVideoCaptureOrientation(videoOrientation)
    }

    override fun setVideoWaterMark(athThunderBoltImage: ThunderBoltImage) {
        CameraManager.getInstance().setVideoWaterMark(athThunderBoltImage)
    }

    override fun setZOrderMediaOverlay(onTop: Boolean) {
        CameraManager.getInstance().setZOrderMediaOverlay(onTop)
    }

    override fun setZOrderOnTop(onTop: Boolean) {
        CameraManager.getInstance().setZOrderOnTop(onTop)
    }

    override fun setZoom(v: Float) {
        CameraManager.getInstance().setZoom(v)
    }

    override fun startPreview(previewParams: PreviewParams) {
        CameraManager.getInstance().startPreview(previewParams)
    }

    override fun stopPreview() {
        CameraManager.getInstance().stopPreview()
    }

    /**
     * The Boolean is passed straight to observePreviewState, and the Subject returned is whatever
     * the manager gives back.
     */
    override fun subscribePreviewStatus(lastedState: Boolean) : Subject<PreviewState> {
        return CameraManager.getInstance().observePreviewState(lastedState)
    }

    override fun switchCamera() {
        CameraManager.getInstance().switchCamera()
    }

    override fun switchFrontCamera(enable: Boolean) {
        CameraManager.getInstance().switchFrontCamera(enable)
    }

    override fun takeScreenShot(): Bitmap? {
        return CameraManager.getInstance().takeScreenShot()
    }

    /**
     * CAMERA_FACING_KEY is the preference read by checkCameraAuth. A missing entry counts as true,
     * which means the front camera.
     */
    companion object {
        const val TAG = "CameraApi"

        const val CAMERA_FACING_KEY = "camera_facing"
    }

    /**
     * Returns true only if the chosen camera could be opened and its parameters written back. The
     * camera is released before returning, so the check never keeps hold of the device. Errors
     * that are not Exceptions are rethrown after the camera is released.
     */
    override fun checkCameraAuth(): Boolean {
        val pref = PrefHelper.instance()
        val useFrontCamera = pref.getBoolean(CameraApiImpl.CAMERA_FACING_KEY, true)
        // 选择摄像头
        var cameraID = -1
        // The try also covers getNumberOfCameras and getCameraInfo, so a failure while listing
        // cameras only skips the facing match.
        try {
            val cameraInfo = Camera.CameraInfo()
            for (i in 0 until Camera.getNumberOfCameras()) {
                Camera.getCameraInfo(i, cameraInfo)
                // && binds tighter than ||, so this reads as front-preferred with a front camera,
                // or back-preferred with a back camera. The first matching index wins.
                if (useFrontCamera && (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) ||
                    (!useFrontCamera && (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK))
                ) {
                    cameraID = i
                    break
                }
            }
        } catch (e: Throwable) {
            // After a listing failure cameraID stays -1 and falls back to 0 below.
            Logger.error(CameraApiImpl.TAG, "CameraInfo:", e)
        }
        // Example: the preference is front, but the device has only a back camera at index 0.
        // Nothing matches, so index 0 is opened anyway.
        if (cameraID == -1) cameraID = 0
        var hasOpenOK = false
        var camera: Camera? = null
        // Makes up to three attempts, with tTime at 0, 1 and 2. Only a success ends the loop
        // early.
        for (tTime in 0..2) {
            try {
                camera = Camera.open(cameraID)
                // Reading the parameters and setting them back makes the attempt go through a
                // parameter round trip as well as the open.
                val param = camera.parameters
                camera.parameters = param
                Logger.info(CameraApiImpl.TAG, "openCamera OK cameraID:$cameraID try time=$tTime")
                hasOpenOK = true
            } catch (ex: Exception) {
                Logger.warn(CameraApiImpl.TAG, "openCamera cameraID:$cameraID try time=$tTime $ex")
                if (null != camera) {
                    try {
                        camera.release()
                        // Set to null so that later cleanup does not release the same instance
                        // twice.
                        camera = null
                    } catch (exc: Exception) {
                        Logger.error(CameraApiImpl.TAG, "checkRecordAuth release IOException ", exc)
                    }
                }
            } catch (t: Throwable) {
                // 非 Exception 的错误：先释放摄像头再抛出
                try {
                    camera?.release()
                } catch (exc: Exception) {
                    Logger.error(CameraApiImpl.TAG, "checkRecordAuth release IOException ", exc)
                }
                throw t
            } finally {
                // The finally runs on both paths, but it breaks only once hasOpenOK is set. A
                // failed attempt falls through to the next tTime.
                if (hasOpenOK) {
                    break
                }
            }
        }
        // The camera from the successful attempt is released here, and a failed release is only
        // logged, so true is still returned.
        if (hasOpenOK) {
            try {
                camera?.release()
            } catch (exc: Exception) {
                Logger.error(CameraApiImpl.TAG, "checkRecordAuth release IOException ", exc)
            }
            return true
        }

        // Reached when all three attempts threw an Exception.
        return false
    }
}
