/*
 * Implements CameraSwitchApi by passing the front-camera query and the camera switch to the
 * CameraManager singleton, so both act on its current camera API.
 */
package com.yy.dreamer.plugin.liveanchorapi.bridge;

import cameraapi.CameraSwitchApi;

import com.yy.dreamer.plugin.liveanchorapi.manager.CameraManager;

public class CameraSwitchBridge implements CameraSwitchApi {

    public boolean isCameraFront() {
        return CameraManager.getInstance().isFrontCamera();
    }

    public void switchCamera() {
        CameraManager.getInstance().switchCamera();
    }
}
