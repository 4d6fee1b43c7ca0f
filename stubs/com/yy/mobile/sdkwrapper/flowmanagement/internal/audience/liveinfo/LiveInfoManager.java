// Stand-in for the stream SDK wrapper's live info store (com.yy.mobile.sdkwrapper.flowmanagement): key-value live info per mic, as the stream announces it.
package com.yy.mobile.sdkwrapper.flowmanagement.internal.audience.liveinfo;

import java.util.HashMap;
import java.util.Map;

public class LiveInfoManager {
    private static final LiveInfoManager INSTANCE = new LiveInfoManager();
    private final Map<Integer, Map<String, String>> values = new HashMap<>();

    public static LiveInfoManager getInstance() {
        return INSTANCE;
    }

    public synchronized void putLiveInfoValue(int micNo, String key, String value) {
        Map<String, String> mic = values.get(micNo);
        if (mic == null) {
            mic = new HashMap<>();
            values.put(micNo, mic);
        }
        mic.put(key, value);
    }

    public synchronized String getLiveInfoValue(int micNo, String key) {
        Map<String, String> mic = values.get(micNo);
        return mic == null ? null : mic.get(key);
    }
}
