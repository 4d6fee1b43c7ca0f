// Stand-in for the host's emulator check (com.yy.mobile.util.SimulatorChecker): tells an emulator
// by the build's fingerprint, model and hardware.
package com.yy.mobile.util;

import android.os.Build;

public final class SimulatorChecker {
    private SimulatorChecker() {
    }

    public static boolean isSimulator() {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String hardware = String.valueOf(Build.HARDWARE);
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || model.contains("Emulator") || model.contains("Android SDK built for")
                || hardware.contains("goldfish") || hardware.contains("ranchu");
    }
}
