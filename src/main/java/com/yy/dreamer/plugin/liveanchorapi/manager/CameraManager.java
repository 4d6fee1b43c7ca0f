/*
 * Singleton front for the live SDK camera API: each public call is passed to the IYLKCameraApi
 * received in onLiveApiCreate, and most calls are logged first. Calls go through NullableWrapper,
 * so no SDK call is made while no API has arrived. Setters that use ifNotNull do nothing in that
 * case, and the value-returning calls pass on whatever ifNotNullWithBack yields. It also tracks
 * whether preview is open, publishes each change through a BehaviorSubject, and ties the video
 * view's keep-screen-on flag to starting and stopping preview.
 */
package com.yy.dreamer.plugin.liveanchorapi.manager;

import mediaobserver.MultiKickOffEvent;
import mediaobserver.UserModelEvent;

import android.graphics.Bitmap;
import android.view.View;

import com.yy.dreamer.plugin.liveanchorapi.anchor.internal.NullableWrapper;
import com.yy.dreamer.plugin.liveanchorapi.anchor.internal.ValueAction;
import com.yy.dreamer.plugin.liveanchorapi.entity.PreviewState;
import com.yy.mobile.util.log.Logger;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.athena.live.api.IYYLiveComponentApi;
import tv.athena.live.streamanagerchor.api.IYLKCameraApi;
import tv.athena.live.streamanagerchor.bean.PreviewParams;
import tv.athena.live.streamanagerchor.bean.VideoOrientation;
import tv.athena.live.thunderapi.entity.ThunderBoltImage;

public class CameraManager extends AbsLiveApiManager {
    private static final String TAG = "CameraManager";
    /**
     * Null until onLiveApiCreate runs, and replaced on each later callback; every forwarding
     * method reads it again at call time.
     */
    private IYLKCameraApi cameraApi;
    /**
     * Last preview state set by startPreview or stopPreview; it starts as CLOSE.
     */
    private PreviewState previewState = PreviewState.CLOSE;
    /**
     * A BehaviorSubject replays its latest item to each new subscriber, but this one is created
     * empty, so nothing is emitted until startPreview, stopPreview or observePreviewState(true)
     * pushes a state.
     */
    private final Subject<PreviewState> previewStateSubject = BehaviorSubject.create();

    private CameraManager() {
    }

    /**
     * Holder puts off building the instance, and with it the AbsLiveApiManager listener
     * registration, until the first getInstance call; class initialisation makes that creation
     * happen once.
     */
    private static class Holder {
        private final static CameraManager INSTANCE = new CameraManager();
    }

    /**
     * Each static apply helper makes one SDK call on the API passed in, so the lambdas below only
     * run them after NullableWrapper has found the API non-null.
     */
    private static void applyFocusPosition(float v, float v1, IYLKCameraApi iylkCameraApi) {
        iylkCameraApi.setCameraFocusPositionInPreview(v, v1);
    }

    private static Integer applyTorch(boolean b, IYLKCameraApi iylkCameraApi) {
        return iylkCameraApi.setCameraTorchOn(b);
    }

    private static Integer applyOrientation(VideoOrientation videoOrientation, IYLKCameraApi iylkCameraApi) {
        return iylkCameraApi.setVideoCaptureOrientation(videoOrientation);
    }

    private static void applyWaterMark(ThunderBoltImage mark, IYLKCameraApi iylkCameraApi) {
        iylkCameraApi.setVideoWaterMark(mark);
    }

    private static void applyZOrderMediaOverlay(boolean variable, IYLKCameraApi iylkCameraApi) {
        iylkCameraApi.setZOrderMediaOverlay(variable);
    }

    private static void applyZOrderOnTop(boolean b, IYLKCameraApi iylkCameraApi) {
        iylkCameraApi.setZOrderOnTop(b);
    }

    private static Float applyZoom(float mFactorToInc, IYLKCameraApi iylkCameraApi) {
        return iylkCameraApi.setZoom(mFactorToInc);
    }

    private static void applyFrontCamera(boolean b, IYLKCameraApi iylkCameraApi) {
        iylkCameraApi.switchFrontCamera(b);
    }

    /**
     * Adds the current API reference to each message, so a null in the log marks a call that was
     * dropped.
     */
    private void logCall(String msg) {
        Logger.info(TAG, msg + ", mYLKCameraApi = " + cameraApi);
    }

    public static CameraManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Mirror on sends mode 1 and mirror off sends mode 2; the log text names the mode that was
     * sent.
     */
    private void applyMirrorOn(IYLKCameraApi iylkCameraApi) {
        iylkCameraApi.setLocalVideoMirrorMode(1);
        logCall("enableMirror set mode = PREVIEW_PUBLISH_BOTH_MIRROR1");
    }

    private void applyMirrorOff(IYLKCameraApi iylkCameraApi) {
        iylkCameraApi.setLocalVideoMirrorMode(2);
        logCall("enableMirror set mode = PREVIEW_MIRROR_PUBLISH_NO_MIRROR1");
    }

    private static void applyPauseCapture(boolean pause, IYLKCameraApi iylkCameraApi) {
        iylkCameraApi.pauseLocalVideoCapture(pause);
    }

    private static void applyCaptureFrameObserver(UserModelEvent obtain, IYLKCameraApi iylkCameraApi) {
        iylkCameraApi.registerVideoCaptureFrameObserver(obtain);
    }

    private static void applyCaptureTextureObserver(MultiKickOffEvent obtain, IYLKCameraApi iylkCameraApi) {
        iylkCameraApi.registerVideoCaptureTextureObserver(obtain);
    }

    private static Integer applyBackgroundBitmap(Bitmap nullableBitmap, IYLKCameraApi iylkCameraApi) {
        return iylkCameraApi.setBackgroundPublishBitmap(nullableBitmap);
    }

    private static void applyFlashMode(boolean enable, IYLKCameraApi iylkCameraApi) {
        iylkCameraApi.setCameraFlashMode(enable);
    }

    /**
     * Like the other forwarding methods, this does nothing while cameraApi is null.
     */
    public void pauseLocalCapture(final boolean pause) {
        NullableWrapper.of(cameraApi).ifNotNull((iylkCameraApi) -> applyPauseCapture(pause, iylkCameraApi));
    }

    public void registerVideoCaptureFrameObserver(final UserModelEvent videoCaptureFrameEvent) {
        NullableWrapper.of(cameraApi).ifNotNull((iylkCameraApi) -> applyCaptureFrameObserver(videoCaptureFrameEvent, iylkCameraApi));
    }

    public void registerVideoCaptureTextureObserver(final MultiKickOffEvent videoCaptureFrameEvent) {
        NullableWrapper.of(cameraApi).ifNotNull((iylkCameraApi) -> applyCaptureTextureObserver(videoCaptureFrameEvent, iylkCameraApi));
    }

    /**
     * Releases the SDK camera API but keeps the reference in cameraApi, so later calls are still
     * passed to it.
     */
    public void release() {
        NullableWrapper.of(cameraApi).ifNotNull(IYLKCameraApi::release);
    }

    /**
     * Logs before the null check, so the call shows up in the log even with no API present; the
     * SDK's Integer result is returned as an int.
     */
    public int setBackgroundPublishBitmap(@Nullable final Bitmap nullableBitmap) {
        logCall("setBackgroundPublishBitmap called, bitmap = " + nullableBitmap);
        int result = NullableWrapper.of(cameraApi).ifNotNullWithBack((iylkCameraApi) ->
                applyBackgroundBitmap(nullableBitmap, iylkCameraApi));
        return result;
    }


    public void setCameraFlashMode(boolean enable) {
        logCall("setCameraFlashMode called, enable =" + enable);
        NullableWrapper.of(cameraApi).ifNotNull((iylkCameraApi) ->
                applyFlashMode(enable, iylkCameraApi));
    }

    public void setCameraFocusPositionInPreview(float focusX, float focusY) {
        logCall("setCameraFocusPositionInPreview called, x = " + focusX + ","
                + "y = " + focusY);
        NullableWrapper.of(cameraApi).ifNotNull((iylkCameraApi ->
                applyFocusPosition(focusX, focusY, iylkCameraApi)));
    }

    public int setCameraTorchOn(boolean b) {
        logCall("setCameraTorchOn called, enable = " + b);
        return NullableWrapper.of(cameraApi).ifNotNullWithBack((iylkCameraApi) ->
                applyTorch(b, iylkCameraApi));
    }

    /**
     * Gets the view from the camera API. With no API or no view it does nothing, and it only calls
     * setKeepScreenOn when the flag actually changes.
     */
    public void setKeepScreenOn(boolean keepScreenOn) {
        logCall("setKeepScreenOn called, on =" + keepScreenOn);
        View videoView = getVideoView();
        if (videoView != null) {
            if (videoView.getKeepScreenOn() != keepScreenOn) {
                videoView.setKeepScreenOn(keepScreenOn);
            }
        }
    }

    public int setVideoCaptureOrientation(@NotNull VideoOrientation videoOrientation) {
        logCall("setVideoCaptureOrientation called, videoOrientation = " + videoOrientation);
        return NullableWrapper.of(cameraApi).ifNotNullWithBack((iylkCameraApi) ->
                applyOrientation(videoOrientation, iylkCameraApi));
    }

    public void setVideoWaterMark(@NotNull ThunderBoltImage athThunderBoltImage) {
        logCall("setVideoWaterMark called, athThunderBoltImage = " + athThunderBoltImage);
        NullableWrapper.of(cameraApi).ifNotNull((iylkCameraApi) ->
                applyWaterMark(athThunderBoltImage, iylkCameraApi));
    }

    public void setZOrderMediaOverlay(boolean onTop) {
        logCall("setZOrderMediaOverlay called, onTop = " + onTop);
        NullableWrapper.of(cameraApi).ifNotNull((iylkCameraApi) ->
                applyZOrderMediaOverlay(onTop, iylkCameraApi));
    }

    public void setZOrderOnTop(boolean onTop) {
        logCall("setZOrderOnTop called, onTop = " + onTop);
        NullableWrapper.of(cameraApi).ifNotNull((iylkCameraApi) ->
                applyZOrderOnTop(onTop, iylkCameraApi));
    }

    public float setZoom(float v) {
        logCall("setZoom called, v = " + v);
        return NullableWrapper.of(cameraApi).ifNotNullWithBack((iylkCameraApi) ->
                applyZoom(v, iylkCameraApi));
    }

    /**
     * Starts the SDK preview, keeps the screen on, then records and emits OPEN. The state becomes
     * OPEN even when no API is present, because only the SDK call sits inside the null check.
     */
    public void startPreview(@Nullable final PreviewParams previewParams) {
        logCall("startPreview called, previewParams = " + previewParams);
        NullableWrapper.of(cameraApi).ifNotNull(new ValueAction<IYLKCameraApi>() {
            @Override
            public void action(IYLKCameraApi iylkCameraApi) {
                int i = iylkCameraApi.startPreview(previewParams);
                logCall("startPreview called, startPreview result = " + i);
            }
        });
        setKeepScreenOn(true);
        previewState = PreviewState.OPEN;
        previewStateSubject.onNext(previewState);
    }

    /**
     * Matches startPreview in reverse: it stops the SDK preview if there is an API, clears
     * keep-screen-on, then records and emits CLOSE in every case.
     */
    public void stopPreview() {
        logCall("stopPreview called");
        NullableWrapper.of(cameraApi).ifNotNull(IYLKCameraApi::stopPreview);
        setKeepScreenOn(false);
        previewState = PreviewState.CLOSE;
        previewStateSubject.onNext(previewState);
    }

    /**
     * With reloadAfterSubscribe true, the current state is pushed again before the subject is
     * returned, so it is the item replayed to the caller's new subscription. Existing subscribers
     * get it too, e.g. after startPreview they see OPEN a second time.
     */
    public Subject<PreviewState> observePreviewState(boolean reloadAfterSubscribe) {
        if (reloadAfterSubscribe && previewState != null) {
            previewStateSubject.onNext(previewState);
        }
        return previewStateSubject;
    }

    /**
     * Toggles the camera with no argument, while switchFrontCamera passes an explicit flag to the
     * SDK.
     */
    public void switchCamera() {
        logCall("switchCamera called");
        NullableWrapper.of(cameraApi).ifNotNull(IYLKCameraApi::switchCamera);
    }

    public void switchFrontCamera(boolean b) {
        logCall("switchFrontCamera called, b = " + b);
        NullableWrapper.of(cameraApi).ifNotNull((iylkCameraApi) ->
                applyFrontCamera(b, iylkCameraApi));
    }

    @Nullable
    public Bitmap takeScreenShot() {
        logCall("takeScreenShot called");
        return NullableWrapper.of(cameraApi).ifNotNullWithBack(IYLKCameraApi::takeScreenShot);
    }

    @Nullable
    public View getVideoView() {
        return NullableWrapper.of(cameraApi).ifNotNullWithBack(IYLKCameraApi::videoView);
    }

    public void enableCameraYUVCapture() {
        NullableWrapper.of(cameraApi).ifNotNull(IYLKCameraApi::enableCameraYUVCapture);
    }

    /**
     * Picks the mirror helper by the flag; each helper sets its mode and logs it only if the API
     * exists.
     */
    public void enableMirror(boolean enable) {
        logCall("enableMirror called, enable = " + enable);
        if (enable) {
            NullableWrapper.of(cameraApi).ifNotNull((iylkCameraApi -> applyMirrorOn(iylkCameraApi)));
        } else {
            NullableWrapper.of(cameraApi).ifNotNull((iylkCameraApi -> applyMirrorOff(iylkCameraApi)));
        }
    }

    /**
     * Returns null when no camera API has arrived yet, since ifNotNullWithBack skips the call.
     */
    @Nullable
    public VideoOrientation getCameraFacing() {
        logCall("getCameraFacing called");
        return NullableWrapper.of(cameraApi).ifNotNullWithBack(IYLKCameraApi::getCameraFacing);
    }

    public float getMaxZoom() {
        logCall("getMaxZoom called");
        return NullableWrapper.of(cameraApi).ifNotNullWithBack(IYLKCameraApi::getMaxZoom);
    }

    public int getVideoCaptureOrientation() {
        return NullableWrapper.of(cameraApi).ifNotNullWithBack(IYLKCameraApi::getVideoCaptureOrientation);
    }


    public boolean isCameraFocusSupported() {
        logCall("isCameraFocusSupported called");
        return NullableWrapper.of(cameraApi).ifNotNullWithBack(IYLKCameraApi::isCameraFocusSupported);
    }

    /**
     * The query runs before the log line, so the logged result is the value being returned.
     */
    public boolean isCameraOpen() {
        boolean result = NullableWrapper.of(cameraApi).ifNotNullWithBack(IYLKCameraApi::isCameraOpen);
        logCall("isCameraOpen called result = " + result);
        return result;
    }

    public boolean isCameraTorchOn() {
        boolean result = NullableWrapper.of(cameraApi).ifNotNullWithBack(IYLKCameraApi::isCameraTorchOn);
        logCall("isCameraTorchOn called result = " + result);
        return result;
    }

    public boolean isFrontCamera() {
        return NullableWrapper.of(cameraApi).ifNotNullWithBack(IYLKCameraApi::isFrontCamera);
    }

    public boolean isPreviewing() {
        boolean result = NullableWrapper.of(cameraApi).ifNotNullWithBack(IYLKCameraApi::isPreviewing);
        logCall("isPreviewing called result = " + result);
        return result;
    }

    public boolean isUseMirror() {
        boolean result = NullableWrapper.of(cameraApi).ifNotNullWithBack(IYLKCameraApi::isUseMirror);
        logCall("isUseMirror called result = " + result);
        return result;
    }

    public boolean isZoomSupport() {
        boolean result = NullableWrapper.of(cameraApi).ifNotNullWithBack(IYLKCameraApi::isZoomSupport);
        logCall("isZoomSupport called result" + result);
        return result;
    }

    /**
     * Calls the base method first for its log line, then takes the camera API from the new live
     * component API, replacing any earlier one.
     */
    @Override
    public void onLiveApiCreate(@NotNull IYYLiveComponentApi liveComponentApi) {
        super.onLiveApiCreate(liveComponentApi);
        cameraApi = liveComponentApi.getCameraApi();
    }

}
