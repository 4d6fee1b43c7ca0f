package cameraapi;

/**
 * The camera the anchor streams from: whether it is the front one, and switching between them.
 */
public interface CameraSwitchApi {
    boolean isCameraFront();

    void switchCamera();
}
