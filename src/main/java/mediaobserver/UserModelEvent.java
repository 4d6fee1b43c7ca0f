package mediaobserver;

/**
 * An observer of the local camera's captured video frames, as the camera API registers it; the
 * camera (a device) hands it the frames.
 */
public interface UserModelEvent {
}
