package com.yy.dreamer.plugin.liveanchorapi.bridge;

import cameraapi.CameraSwitchApi;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.dreamer.plugin.liveanchorapi.manager.CameraManager;

/**
 * Forwards CameraSwitchApi calls to the CameraManager singleton and keeps no state of its own.
 */
public class YYCameraDelegate implements CameraSwitchApi {
    public boolean isCameraFront() {
        LogInjectManager.info("Inject_YYCameraDelegateImpl", new Object[]{"isCameraFront"});
        return CameraManager.getInstance().isFrontCamera();
    }

    public void switchCamera() {
        LogInjectManager.info("Inject_YYCameraDelegateImpl", new Object[]{"switchCamera"});
        CameraManager.getInstance().switchCamera();
    }
}
