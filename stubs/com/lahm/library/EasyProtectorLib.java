// Stand-in for EasyProtector (com.lahm.library), which no registry here serves: the emulator check.
// A device counts as an emulator when its build names a known emulator (goldfish or ranchu
// hardware, a generic or sdk build, VirtualBox, Genymotion, Nox and the like).
package com.lahm.library;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public final class EasyProtectorLib {
    private static final String[] MARKERS = {
            "goldfish", "ranchu", "vbox86", "generic", "sdk_gphone", "google_sdk", "emulator",
            "android sdk built for", "genymotion", "nox", "ttvm_x86", "simulator"};

    private EasyProtectorLib() {
    }

    public static boolean checkIsRunningInEmulator(Context context, EmulatorCheckCallback callback) {
        String build = (Build.HARDWARE + "|" + Build.FINGERPRINT + "|" + Build.MODEL + "|" + Build.PRODUCT
                + "|" + Build.MANUFACTURER + "|" + Build.BOARD).toLowerCase(Locale.ROOT);
        for (String marker : MARKERS) {
            if (build.contains(marker)) {
                if (callback != null) callback.findEmulator(build);
                return true;
            }
        }
        return false;
    }
}
