package mediaobserver;

import audioapi.AudioEncodedFrameObserver;

/**
 * An observer of the local capture's encoded audio frames, as the microphone API registers it.
 */
public interface AppContext extends AudioEncodedFrameObserver {
}
