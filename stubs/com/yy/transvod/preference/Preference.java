// Stand-in for the transvod player SDK's global preferences (com.yy.transvod.preference): the decoder runs in no separate process here, so the crash listeners are kept and never called.
package com.yy.transvod.preference;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Preference {
    private static final List<OnSubprocessCrashListener> crashListeners = new CopyOnWriteArrayList<>();

    private Preference() {
    }

    public static void addCrashListener(OnSubprocessCrashListener listener) {
        if (listener != null && !crashListeners.contains(listener)) {
            crashListeners.add(listener);
        }
    }

    public static void removeCrashListener(OnSubprocessCrashListener listener) {
        crashListeners.remove(listener);
    }
}
