// Stand-in for the host app's media engine start-up state
// (com.yy.mobile.dreamer.baseapi.common.ThunderInitStatusManager). The engine stand-in needs no start-up,
// so it reports ready until the host (or a test) says otherwise with setInitialized.
package com.yy.mobile.dreamer.baseapi.common;

public class ThunderInitStatusManager {
    public static final ThunderInitStatusManager instance = new ThunderInitStatusManager();

    private volatile boolean initialized = true;

    public static ThunderInitStatusManager getInstance() {
        return instance;
    }

    public static ThunderInitStatusManager get() {
        return instance;
    }

    public static ThunderInitStatusManager getStatus() {
        return instance;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isInited() {
        return initialized;
    }

    public boolean isInitSuccess() {
        return initialized;
    }

    public boolean isThunderSdkInitSuccess() {
        return initialized;
    }

    public boolean isReady() {
        return initialized;
    }

    public boolean isSoLoaded() {
        return initialized;
    }

    public boolean audioModuleLoaded() {
        return initialized;
    }

    public static final class Companion {
        public static ThunderInitStatusManager getInstance() {
            return instance;
        }
    }

    public static final class Holder {
        public static ThunderInitStatusManager getInstance() {
            return instance;
        }
    }
}
