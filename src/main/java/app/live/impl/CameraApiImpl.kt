/*
 * Implements the camera API in two ways. checkCameraAuth probes camera permission itself through
 * android.hardware.Camera, while every other method logs its name and arguments under
 * Inject_CameraApiImpl and forwards to the CameraManager singleton, returning its result
 * unchanged. The probe picks a camera index from a stored front-or-back preference. It then opens,
 * touches and releases that camera in up to three attempts, returning on the first success and
 * leaving no camera open. The probe never goes through CameraManager, and the only shared values
 * are the companion constants.
 */
package app.live.impl

import android.graphics.Bitmap
import android.hardware.Camera
import android.view.View
import app.peltetro.CameraApi
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.dreamer.plugin.liveanchorapi.entity.PreviewState
import com.yy.dreamer.plugin.liveanchorapi.manager.CameraManager
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.pref.AuditConfigService
import io.reactivex.subjects.Subject
import mediaobserver.UserModelEvent as VideoFrameObserver
import mediaobserver.MultiKickOffEvent as VideoTextureObserver
import tv.athena.live.streamanagerchor.bean.PreviewParams
import tv.athena.live.streamanagerchor.bean.VideoOrientation
import tv.athena.live.thunderapi.entity.ThunderBoltImage

/**
 * DartsRegister declares this class as the implementation for the CameraApi dependency.
 */
@DartsRegister(dependent = CameraApi::class)
class CameraApiImpl:CameraApi {

    companion object {
        /**
         * Log tag used by the permission probe's Logger calls; the forwarding methods log under
         * their own Inject_ tag instead.
         */
        const val TAG = "CameraApi"
        /**
         * Preference key read by checkCameraAuth: true or missing means prefer the front camera,
         * false means prefer the back camera.
         */
        const val CAMERA_FACING = "camera_facing"
    }

    override fun checkCameraAuth(): Boolean {
        LogInjectManager.info("Inject_CameraApiImpl","checkCameraAuth")

        val preferences = AuditConfigService.getPreferences()
        val defaultFacing = preferences.getBoolean(CAMERA_FACING, true)
        // Falls back to camera index 0 when no camera matches the preferred facing or when
        // enumeration throws.
        var openId = 0
        try {
            val cameraInfo = Camera.CameraInfo()
            // The first camera with the wanted facing wins. For example, with index 0 facing back
            // and index 1 facing front, a true preference gives openId 1 and a false one gives 0.
            for (i in 0 until Camera.getNumberOfCameras()) {
                Camera.getCameraInfo(i, cameraInfo)
                if (defaultFacing && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    openId = i
                    break
                } else if (!defaultFacing && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    openId = i
                    break
                }
            }
        } catch (e: Throwable) {
            // Throwable is caught so that an enumeration failure only logs, and the probe still
            // goes on to try openId.
            Logger.error(TAG, "CameraInfo:", e)
        }

        // 最多尝试三次打开摄像头以检查权限
        var hasCameraAuth = false
        // Declared outside the attempt loop so the finally block can release whatever the current
        // attempt opened.
        var camera: Camera? = null
        (0..2).forEach { num ->

            try {
                // Camera.open throws a RuntimeException when the camera cannot be opened, for
                // example when access is denied. That lands in the catch below and counts as a
                // failed attempt.
                camera = Camera.open(openId)
                camera!!.also {
                    // Reading the parameters and writing them back exercises the opened camera
                    // beyond just opening it. hasCameraAuth is set only after this succeeds, so a
                    // failure here also counts as a failed attempt.
                    it.parameters = it.parameters
                    Logger.info(TAG, "openCamera OK cameraID:$openId try time=$num")
                    hasCameraAuth = true
                }
            } catch (e: Exception) {
                Logger.warn(TAG, "openCamera cameraID:$openId try time=$num $e")
            } finally {
                // Runs after success and failure alike, so the camera is released before the next
                // attempt or before returning. It is cleared after release so the next attempt
                // starts with no camera held.
                camera?.let {
                    try {
                        it.release()
                        camera = null
                    } catch (e: Exception) {
                        // Release errors are logged and swallowed and do not change the outcome of
                        // the attempt.
                        Logger.error(TAG, "checkRecordAuth release IOException ", e)
                    }
                }
            }
            // forEach is inline, so this return leaves checkCameraAuth itself, after the finally
            // block has already released the camera.
            if (hasCameraAuth) {
                return true
            }
        }
        // Reached only after all three attempts (num 0, 1 and 2) have failed; there is no delay
        // between attempts.
        return false
    }

    override fun enableCameraYUVCapture() {
        LogInjectManager.info("Inject_CameraApiImpl","enableCameraYUVCapture")
        CameraManager.getInstance().enableCameraYUVCapture()
    }

    override fun enableMirror(enable: Boolean) {
        LogInjectManager.info("Inject_CameraApiImpl","enableMirror",enable)
        CameraManager.getInstance().enableMirror(enable)
    }

    override fun getMaxZoom(): Float {
        LogInjectManager.info("Inject_CameraApiImpl","getMaxZoom")
        // Read from the manager on each call, since nothing is cached in this class.
        return CameraManager.getInstance().maxZoom
    }

    override fun getVideoCaptureOrientation(): Int {
        LogInjectManager.info("Inject_CameraApiImpl","getVideoCaptureOrientation")
        return CameraManager.getInstance().videoCaptureOrientation
    }

    override fun getVideoView(): View? {
        LogInjectManager.info("Inject_CameraApiImpl","getVideoView")
        return CameraManager.getInstance().videoView
    }

    override fun isCameraFocusSupported(): Boolean {
        LogInjectManager.info("Inject_CameraApiImpl","isCameraFocusSupported")
        return CameraManager.getInstance().isCameraFocusSupported
    }

    override fun isCameraOpen(): Boolean {
        LogInjectManager.info("Inject_CameraApiImpl","isCameraOpen")
        return CameraManager.getInstance().isCameraOpen
    }

    override fun isCameraTorchOn(): Boolean {
        LogInjectManager.info("Inject_CameraApiImpl","isCameraTorchOn")
        return CameraManager.getInstance().isCameraTorchOn
    }

    override fun isFrontCamera(): Boolean {
        LogInjectManager.info("Inject_CameraApiImpl","isFrontCamera")
        return CameraManager.getInstance().isFrontCamera
    }

    override fun isPreviewing(): Boolean {
        LogInjectManager.info("Inject_CameraApiImpl","isPreviewing")
        return CameraManager.getInstance().isPreviewing
    }

    override fun isUseMirror(): Boolean {
        LogInjectManager.info("Inject_CameraApiImpl","isUseMirror")
        return CameraManager.getInstance().isUseMirror
    }

    override fun isZoomSupport(): Boolean {
        LogInjectManager.info("Inject_CameraApiImpl","isZoomSupport")
        return CameraManager.getInstance().isZoomSupport
    }

    override fun pauseLocalVideoCapture(pause: Boolean) {
        LogInjectManager.info("Inject_CameraApiImpl","pauseLocalVideoCapture",pause)
        // The manager method is named pauseLocalCapture, and the pause flag is passed as given.
        CameraManager.getInstance().pauseLocalCapture(pause)
    }

    /**
     * VideoFrameObserver and VideoTextureObserver are import aliases declared at the top of this
     * file. A null observer is forwarded without a check.
     */
    override fun registerVideoCaptureFrameObserver(observer: VideoFrameObserver?) {
        LogInjectManager.info("Inject_CameraApiImpl","registerVideoCaptureFrameObserver",observer)
        CameraManager.getInstance().registerVideoCaptureFrameObserver(observer)
    }

    override fun registerVideoCaptureTextureObserver(observer: VideoTextureObserver?) {
        LogInjectManager.info("Inject_CameraApiImpl","registerVideoCaptureTextureObserver",observer)
        CameraManager.getInstance().registerVideoCaptureTextureObserver(observer)
    }

    /**
     * Releases through the manager only; checkCameraAuth does not rely on this call because it
     * releases its own Camera.
     */
    override fun release() {
        LogInjectManager.info("Inject_CameraApiImpl","release")
        CameraManager.getInstance().release()
    }

    override fun setBackgroundPublishBitmap(bitMap: Bitmap?) {
        LogInjectManager.info("Inject_CameraApiImpl","setBackgroundPublishBitmap",bitMap)
        CameraManager.getInstance().setBackgroundPublishBitmap(bitMap)
    }

    override fun setCameraFlashMode(enable: Boolean) {
        LogInjectManager.info("Inject_CameraApiImpl","setCameraFlashMode",enable)
        CameraManager.getInstance().setCameraFlashMode(enable)
    }

    override fun setCameraFocusPositionInPreview(x: Float, y: Float) {
        LogInjectManager.info("Inject_CameraApiImpl","setCameraFocusPositionInPreview",x,y)
        CameraManager.getInstance().setCameraFocusPositionInPreview(x, y)
    }

    override fun setCameraTorchOn(enable: Boolean) {
        LogInjectManager.info("Inject_CameraApiImpl","setCameraTorchOn",enable)
        CameraManager.getInstance().setCameraTorchOn(enable)
    }

    override fun setKeepScreenOn(isOn: Boolean) {
        LogInjectManager.info("Inject_CameraApiImpl","setKeepScreenOn",isOn)
        CameraManager.getInstance().setKeepScreenOn(isOn)
    }

    override fun setVideoCaptureOrientation(videoOrientation: VideoOrientation) {
        LogInjectManager.info("Inject_CameraApiImpl","setVideoCaptureOrientation",videoOrientation)
        CameraManager.getInstance().setVideoCaptureOrientation(videoOrientation)
    }

    override fun setVideoWaterMark(athThunderBoltImage: ThunderBoltImage) {
        LogInjectManager.info("Inject_CameraApiImpl","setVideoWaterMark",athThunderBoltImage)
        CameraManager.getInstance().setVideoWaterMark(athThunderBoltImage)
    }

    override fun setZOrderMediaOverlay(onTop: Boolean) {
        LogInjectManager.info("Inject_CameraApiImpl","setZOrderMediaOverlay",onTop)
        CameraManager.getInstance().setZOrderMediaOverlay(onTop)
    }

    override fun setZOrderOnTop(onTop: Boolean) {
        LogInjectManager.info("Inject_CameraApiImpl","setZOrderOnTop",onTop)
        CameraManager.getInstance().setZOrderOnTop(onTop)
    }

    override fun setZoom(v: Float) {
        LogInjectManager.info("Inject_CameraApiImpl","setZoom",v)
        CameraManager.getInstance().setZoom(v)
    }

    override fun startPreview(previewParams: PreviewParams) {
        LogInjectManager.info("Inject_CameraApiImpl","startPreview",previewParams)
        CameraManager.getInstance().startPreview(previewParams)
    }

    override fun stopPreview() {
        LogInjectManager.info("Inject_CameraApiImpl","stopPreview")
        CameraManager.getInstance().stopPreview()
    }

    override fun subscribePreviewStatus(lastedState: Boolean): Subject<PreviewState> {
        LogInjectManager.info("Inject_CameraApiImpl","subscribePreviewStatus",lastedState)
        // Returns the Subject from the manager's observePreviewState directly, so subscribers get
        // whatever that subject emits. lastedState is passed through as given.
        return CameraManager.getInstance().observePreviewState(lastedState)

    }

    override fun switchCamera() {
        LogInjectManager.info("Inject_CameraApiImpl","switchCamera")
        CameraManager.getInstance().switchCamera()
    }

    override fun switchFrontCamera(enable: Boolean) {
        LogInjectManager.info("Inject_CameraApiImpl","switchFrontCamera",enable)
        CameraManager.getInstance().switchFrontCamera(enable)
    }

    /**
     * Returns null whenever the manager does, so callers must handle a missing screenshot.
     */
    override fun takeScreenShot(): Bitmap? {
        LogInjectManager.info("Inject_CameraApiImpl","takeScreenShot")
        return CameraManager.getInstance().takeScreenShot()
    }


}
