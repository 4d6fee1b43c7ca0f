// Stand-in for the host's emulator check (com.yy.mobile.util.SimulatorDetector), as SimulatorChecker.
package com.yy.mobile.util;

public final class SimulatorDetector {
    private SimulatorDetector() {
    }

    public static boolean isSimulator() {
        return SimulatorChecker.isSimulator();
    }
}
