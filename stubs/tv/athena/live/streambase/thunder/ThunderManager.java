// Stand-in for the live SDK's stream base media engine holder (tv.athena.live.streambase): the engine is a device, so this keeps the settings it is given and the event listeners, and reports no media.
package tv.athena.live.streambase.thunder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.athena.live.thunderapi.IAthThunderEngineApi;

public class ThunderManager {
    private static final ThunderManager INSTANCE = new ThunderManager();
    /**
     * Listeners are only stored here, with nulls and duplicates dropped, and nothing in this stub
     * ever calls their events, whereas the SDK's manager passes media engine events on to them.
     */
    private final List<AbscThunderEventListener> listeners = new CopyOnWriteArrayList<>();
    private final Engine engine = new Engine();
    private volatile int audioMode;

    public static ThunderManager getInstance() {
        return INSTANCE;
    }

    public void setAudioMode(int mode) {
        audioMode = mode;
    }

    public int getAudioMode() {
        return audioMode;
    }

    public IAthThunderEngineApi getThunderEngine() {
        return engine;
    }

    public void addThunderEventListener(AbscThunderEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeThunderEventListener(AbscThunderEventListener listener) {
        listeners.remove(listener);
    }

    /** Keeps what the plug-in sets on the engine; nothing is captured or played. */
    static final class Engine implements IAthThunderEngineApi {
        final Map<String, Object> settings = new HashMap<>();

        /**
         * Every engine setter ends here and answers 0 whatever it is given, where the SDK's engine
         * reports its own result codes.
         */
        private synchronized int put(String key, Object value) {
            settings.put(key, value);
            return 0;
        }

        @Override
        public int enableLocalAudioCapture(boolean enable) {
            return put("localAudioCapture", enable);
        }

        @Override
        public int enableLocalAudioEncoder(boolean enable) {
            return put("localAudioEncoder", enable);
        }

        @Override
        public int setEarMonitoringVolume(int volume) {
            return put("earMonitoringVolume", volume);
        }

        @Override
        public int setEnableInEarMonitor(boolean enable) {
            return put("inEarMonitor", enable);
        }

        @Override
        public int setParameters(String params) {
            return put("parameters", params);
        }

        @Override
        public int setRemoteAudioStreamsVolume(String uid, int volume) {
            return put("remoteVolume:" + uid, volume);
        }

        @Override
        public int stopRemoteAudioStream(String uid, boolean stop) {
            return put("remoteStopped:" + uid, stop);
        }

        @Override
        public <T> T createAthAudioFilePlayer() {
            return null;
        }
    }
}
