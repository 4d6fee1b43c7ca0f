package com.yy.dreamer.plugin.liveanchorapi.bridge;

import cameraapi.CameraControl;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.dreamer.plugin.liveanchorapi.manager.CameraManager;

/**
 * Forwards CameraControl calls to the CameraManager singleton and keeps no state of its own.
 */
public class YYCameraDelegate implements CameraControl {
    public boolean isCameraFront() {
        LogInjectManager.info("Inject_YYCameraDelegateImpl", new Object[]{"isCameraFront"});
        return CameraManager.getInstance().isFrontCamera();
    }

    public void switchCamera() {
        LogInjectManager.info("Inject_YYCameraDelegateImpl", new Object[]{"switchCamera"});
        CameraManager.getInstance().switchCamera();
    }
}
