// Stand-in for EasyProtector (com.lahm.library), which no registry here serves: told what marked
// the device as an emulator.
package com.lahm.library;

public interface EmulatorCheckCallback {
    void findEmulator(String emulatorInfo);
}
